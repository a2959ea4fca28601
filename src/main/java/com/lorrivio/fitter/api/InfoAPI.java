/*
 * Static helpers for a user's own account: check-ins, score, medal and level lookups, profile
 * edits and share rewards. queryInfo and userModify choose the endpoint or request style from a
 * type argument and throw IllegalArgumentException for any value outside their constants, before a
 * request starts. The other methods send fixed URLs through get or post from AbstractAPI with the
 * caller's user id and a callback bound to one DTO class.
 */
package com.lorrivio.fitter.api;

import com.androidquery.AQuery;
import com.lorrivio.fitter.api.callback.APICallback;
import com.lorrivio.fitter.api.dto.AddSignDTO;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.InfoDTO;
import com.lorrivio.fitter.api.dto.SignDTO;
import com.lorrivio.fitter.api.dto.UserDTO;

import java.util.HashMap;
import java.util.Map;

public class InfoAPI extends AbstractAPI {

    /**
     * Selectors for queryInfo; each maps to one of the URL_ constants below.
     */
    public final static int INFO_TYPE_SCORE = 1000;
    public final static int INFO_TYPE_MEDAL = 1001;
    public final static int INFO_TYPE_LEVEL = 1002;

    /**
     * Values sent as the "platform" field by addShareScore.
     */
    public final static int PLATFORM_WECHAT = 1;
    public final static int PLATFORM_WECHAT_MOMENTS = 2;
    public final static int PLATFORM_SINA_WEIBO = 3;
    public final static int PLATFORM_Q_ZONE = 4;
    public final static int PLATFORM_TENCENT_WEIBO = 5;
    public final static int PLATFORM_DOU_BAN = 6;

    /**
     * Field names for userModify; the chosen constant becomes the form key, and MODIFY_PORTRAIT
     * alone switches the request to multiPart.
     */
    public final static String MODIFY_NICK = "nickname";
    public final static String MODIFY_GENDER = "sex";
    public final static String MODIFY_WEIGHT = "weight";
    public final static String MODIFY_HEIGHT = "height";
    public final static String MODIFY_AGE = "age";
    public final static String MODIFY_PORTRAIT = "pic";

    /**
     * Endpoints that queryInfo picks from the INFO_TYPE constants.
     */
    private final static String URL_SCORE = "https://api.fitness.example/user/score";
    private final static String URL_MEDAL = "https://api.fitness.example/user/medal";
    private final static String URL_LEVEL = "https://api.fitness.example/user/level";

    /**
     * Private, so the class is used only through its static methods.
     */
    private InfoAPI() {
    }


    /**
     * DO SiGN
     *
     * @param aq
     * @param uId
     * @param cb
     */
    public final static void sign(AQuery aq, String uId, SignCallback cb) {
        // A get with no fields; addSign below differs only in endpoint and result DTO.
        String url = "https://api.fitness.example/user/checkin";

        get(aq, url, uId, cb);
    }

    public final static void addSign(AQuery aq, String uId, AddSignCallback cb) {
        String url = "https://api.fitness.example/user/addcheckin";

        get(aq, url, uId, cb);
    }

    /**
     * Query your info!!
     *
     * @param type type just INFO_TYPE_SCORE INFO_TYPE_MEDAL INFO_TYPE_LEVEL
     */
    public final static void queryInfo(AQuery aq, int type, String uId, InfoDetailCallback cb) {

        // Example: type 1001 (INFO_TYPE_MEDAL) selects URL_MEDAL; type 5 throws, so no request is
        // sent.
        String url;
        switch (type) {
            case INFO_TYPE_SCORE:
                url = URL_SCORE;
                break;
            case INFO_TYPE_MEDAL:
                url = URL_MEDAL;
                break;
            case INFO_TYPE_LEVEL:
                url = URL_LEVEL;
                break;
            default:
                throw new IllegalArgumentException("please check out your type!");
        }

        get(aq, url, uId, cb);
    }


    /**
     * type is both the form key and the dispatch choice. Example: MODIFY_AGE with value 30 posts
     * {age=30}, and MODIFY_PORTRAIT sends value through multiPart. Any other string, null
     * included, fails every equals check and throws after the map is built but before anything is
     * sent.
     */
    public final static void userModify(AQuery aq, String type, Object value, String uId, ModifyCallback cb) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url = "https://api.fitness.example/user/upduser";
        params.put(type, value);

        if (MODIFY_PORTRAIT.equals(type)) {
            multiPart(aq, url, params, uId, cb);
        } else if (MODIFY_NICK.equals(type) ||
                MODIFY_HEIGHT.equals(type) ||
                MODIFY_WEIGHT.equals(type) ||
                MODIFY_AGE.equals(type) ||
                MODIFY_GENDER.equals(type)) {
            post(aq, url, params, uId, cb);
        } else {
            throw new IllegalArgumentException("please check out your type!");
        }
    }


    //----------------creator of RequestCallBack--------------------------
    abstract public static class SignCallback extends APICallback<SignDTO> {
        public SignCallback() {
            super(SignDTO.class);
        }
    }

    abstract public static class AddSignCallback extends APICallback<AddSignDTO> {
        public AddSignCallback() {
            super(AddSignDTO.class);
        }
    }

    abstract public static class InfoDetailCallback extends APICallback<InfoDTO> {
        public InfoDetailCallback() {
            super(InfoDTO.class);
        }
    }

    abstract public static class ModifyCallback extends APICallback<UserDTO> {
        public ModifyCallback() {
            super(UserDTO.class);
        }
    }


    /**
     * platform is sent as given; it is not checked against the PLATFORM constants.
     */
    public static void addShareScore(AQuery aq, int platform, String uId, AddShareScoreCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String url = "https://api.fitness.example/user/addsharescore";
        params.put("platform", platform);

        post(aq, url, params, uId, cb);
    }


    abstract public static class AddShareScoreCallback extends APICallback<CodeDTO> {
        public AddShareScoreCallback() {
            super(CodeDTO.class);
        }
    }
}
