/*
 * Result-code callbacks for MyAPICallback, which compares replies against CODE_SUCCESS, zero.
 */
package com.lorrivio.fitter.api.callback;

import com.lorrivio.fitter.api.dto.CodeDTO;

public interface MyCodeCallback<T> {
    int CODE_SUCCESS = 0;

    void onCodeSuccess(String url, T t);

    void onCodeFailure(String url, CodeDTO codeDTO);
}
