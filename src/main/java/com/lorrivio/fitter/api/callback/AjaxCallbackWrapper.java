/*
 * Splits an AQuery reply into success or error by whether the parsed object is null, after letting
 * AQuery's own callback run.
 */
package com.lorrivio.fitter.api.callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

public abstract class AjaxCallbackWrapper<T> extends AjaxCallback<T> implements NetCallback<T> {

    @Override
    public void callback(String url, T object, AjaxStatus status) {
        super.callback(url, object, status);
        // Runs before the branch, so it fires for both outcomes.
        onFinish();
        if (object != null) {
            onSuccess(url, object, status);
        } else {
            onError(url, status);
        }
    }

    @Override
    public void onFinish() {
    }
}
