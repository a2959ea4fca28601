/*
 * Transport-level hooks that AjaxCallbackWrapper drives: onFinish on every reply, then onSuccess
 * or onError.
 */
package com.lorrivio.fitter.api.callback;

import com.androidquery.callback.AjaxStatus;

public interface NetCallback<T> {
    void onFinish();

    void onSuccess(String url, T object, AjaxStatus status);

    void onError(String url, AjaxStatus status);
}
