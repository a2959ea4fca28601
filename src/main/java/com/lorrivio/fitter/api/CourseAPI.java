/*
 * Static request helpers for course data. Each method issues a get through AbstractAPI with the
 * caller's user id and a callback bound to one DTO class. broadcast and gymPlans use fixed URLs,
 * while actions takes its URL from the caller.
 */
package com.lorrivio.fitter.api;

import com.androidquery.AQuery;
import com.lorrivio.fitter.api.callback.APICallback;
import com.lorrivio.fitter.api.dto.ActionListDTO;
import com.lorrivio.fitter.api.dto.BroadcastDTO;
import com.lorrivio.fitter.api.dto.GymPlanDTO;

public class CourseAPI extends AbstractAPI {

    public static void broadcast(AQuery aq, String uId, BroadcastCallback cb) {
        String url = "https://api.fitness.example/user/broadcast";

        get(aq, url, uId, cb);

    }

    public static void gymPlans(AQuery aq, String uId, GymPlansCallback cb) {
        String url = "https://api.fitness.example/user/fa_list";

        get(aq, url, uId, cb);
    }

    /**
     * Unlike the other two methods, the URL comes from the caller; nothing here checks it.
     */
    public static void actions(AQuery aq, String url, String uId, ActionCallback cb) {
        get(aq, url, uId, cb);
    }

    //----------------creator of RequestCallBack--------------------------
    abstract public static class BroadcastCallback extends APICallback<BroadcastDTO> {
        public BroadcastCallback() {
            super(BroadcastDTO.class);
        }

    }

    abstract public static class ActionCallback extends APICallback<ActionListDTO> {
        public ActionCallback() {
            super(ActionListDTO.class);
        }

    }

    abstract public static class GymPlansCallback extends APICallback<GymPlanDTO> {
        public GymPlansCallback() {
            super(GymPlanDTO.class);
        }
    }

}
