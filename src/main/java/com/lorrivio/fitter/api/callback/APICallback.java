/*
 * Turns a raw string reply into a typed result by checking its result code before parsing it into
 * the caller's class.
 */
package com.lorrivio.fitter.api.callback;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.api.dto.CodeDTO;

public abstract class APICallback<T> extends AjaxCallbackWrapper<String>
        implements CodeCallback<T> {
    private Class<T> mClazz;

    public APICallback(Class<T> clazz) {
        this.mClazz = clazz;
    }

    @Override
    public void onSuccess(String url, String object, AjaxStatus status) {
        CodeDTO codeDTO = JSON.parseObject(object, CodeDTO.class);
        // The body is read first as CodeDTO only to get the code. A code of 0 leads to a second
        // parse into mClazz for onCodeSuccess; any other code, such as 1, hands the already parsed
        // CodeDTO to onCodeFailure.
        if (codeDTO.getCode() == CODE_SUCCESS) {
            onCodeSuccess(url, JSON.parseObject(object, mClazz), status);
        } else {
            onCodeFailure(url, codeDTO, status);
        }
    }
}
