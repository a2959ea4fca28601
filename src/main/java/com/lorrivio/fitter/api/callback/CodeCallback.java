/*
 * Second-level callbacks for replies that arrived but carry an application result code; zero means
 * success.
 */
package com.lorrivio.fitter.api.callback;

import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.api.dto.CodeDTO;

public interface CodeCallback<T> {
    int CODE_SUCCESS = 0;

    void onCodeSuccess(String url, T t, AjaxStatus status);

    void onCodeFailure(String url, CodeDTO codeDTO, AjaxStatus status);
}
