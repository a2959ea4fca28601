/*
 * Static request builders for the account verification and password endpoints. Each method packs
 * its arguments into a fresh parameter map under fixed keys, then hands the map, an endpoint and a
 * typed callback to the inherited post helper. Every callback type here parses the reply into
 * CodeDTO, so callers get the result code and whatever else CodeDTO carries.
 */
package com.lorrivio.fitter.api;

import com.androidquery.AQuery;
import com.lorrivio.fitter.api.callback.APICallback;
import com.lorrivio.fitter.api.dto.CodeDTO;

import java.util.HashMap;
import java.util.Map;

public class SecurityAPI extends AbstractAPI {
    /**
     * Private so the class is used only through its static methods.
     */
    private SecurityAPI() {
    }

    public static void authcode(AQuery aq, String mobile,
                                AuthCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        post(aq, "https://admin.service.example/user/vcode", params, callback);
    }

    public static void forgotPwdAuthCode(AQuery aq, String mobile, AuthCallback authCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        post(aq, "https://admin.service.example/user/pwdcode", params, authCallback);
    }

    public static void forgotPwd(AQuery aq, String mobile, String authCode, String password,
                                 ForgotPwdCallback forgotPwdCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("code", authCode);
        params.put("password", password);
        post(aq, "https://admin.service.example/user/pwdrenew", params, forgotPwdCallback);
    }

    /**
     * Unlike the other requests, this one sends no mobile number and forwards a header string to a
     * post overload; the old and new passwords go under oldpassword and password.
     */
    public static void resetPwd(AQuery aq, String oldPassword, String password, String header,
                                PwdResetCallback resetCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oldpassword", oldPassword);
        params.put("password", password);
        post(aq, "https://admin.service.example/user/upduser", params, header, resetCallback);
    }

    /**
     * Abstract because subclasses still have to supply onCodeSuccess, onCodeFailure and onError.
     */
    public static abstract class ForgotPwdCallback extends APICallback<CodeDTO> {
        public ForgotPwdCallback() {
            super(CodeDTO.class);
        }
    }

    public static abstract class AuthCallback extends APICallback<CodeDTO> {
        public AuthCallback() {
            super(CodeDTO.class);
        }
    }

    public static abstract class PwdResetCallback extends APICallback<CodeDTO> {
        public PwdResetCallback() {
            super(CodeDTO.class);
        }
    }
}
