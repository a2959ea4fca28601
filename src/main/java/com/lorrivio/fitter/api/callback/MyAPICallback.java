/*
 * Does the same code check as APICallback but without AjaxStatus. The body is parsed as CodeDTO,
 * and only a code of 0 leads to a second parse into the caller's class.
 */
package com.lorrivio.fitter.api.callback;

import com.alibaba.fastjson.JSON;
import com.lorrivio.fitter.api.dto.CodeDTO;

public abstract class MyAPICallback<T> extends MyCallbackWrapper<String>
        implements MyCodeCallback<T> {
    private Class<T> mClazz;

    public MyAPICallback(Class<T> clazz) {
        this.mClazz = clazz;
    }

    @Override
    public void onSuccess(String url, String object) {
    	// Writes the raw body to standard output.
    	System.out.println("jsononSuccess"+object);
        CodeDTO codeDTO = JSON.parseObject(object, CodeDTO.class);
        if (codeDTO.getCode() == CODE_SUCCESS) {
            onCodeSuccess(url, JSON.parseObject(object, mClazz));
        } else {
            onCodeFailure(url, codeDTO);
        }
    }
}
