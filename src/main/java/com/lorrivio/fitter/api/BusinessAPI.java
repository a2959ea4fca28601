/*
 * Static wrappers that turn a fitness app's social and scoring actions into requests on fixed
 * endpoints: leaderboards, friend lists, topic posts, likes, comments, notifications and exercise
 * logs. Each method fills a HashMap of form fields and picks a URL. It then hands both, with the
 * caller's user id and a callback, to post, get or multiPart inherited from AbstractAPI. Each
 * nested abstract callback binds APICallback (or MyAPICallback) to one DTO class, so a caller
 * subclasses the callback named for the method it calls. myFriendCircle alone goes through
 * NetWorkHelp instead of AQuery.
 */
package com.lorrivio.fitter.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.AQuery;
import com.lorrivio.fitter.api.callback.APICallback;
import com.lorrivio.fitter.api.callback.MyAPICallback;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CommentDTO;
import com.lorrivio.fitter.api.dto.CommentItemDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.FriendDTO;
import com.lorrivio.fitter.api.dto.LeaderboardDTO;
import com.lorrivio.fitter.api.dto.LikeDTO;
import com.lorrivio.fitter.api.dto.LikeItemDTO;
import com.lorrivio.fitter.api.dto.NotificationDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.RecommentFriendDTO;
import com.lorrivio.fitter.api.dto.SearchFriendDTO;
import com.lorrivio.fitter.api.dto.UserInfoDTO;
import com.lorrivio.fitter.api.dto.WXShareDTO;
import com.lorrivio.fitter.ui.net.NetWorkHelp;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessAPI extends AbstractAPI {

    /**
     * Values sent as the "scoretype" field by leaderboard.
     */
    public static final int LEADER_SCORE_TYPE_SPORT = 0;
    public static final int LEADER_SCORE_TYPE_SIGN = 1;
    public static final int LEADER_SCORE_TYPE_SHARE = 3;
    public static final int LEADER_SCORE_TYPE_TOTAL = 4;

    /**
     * Values sent as "scoretype" by shareScoreRank; they match the leaderboard constants one for
     * one.
     */
    public static final int SHARE_SCORE_TYPE_SPORT = 0;
    public static final int SHARE_SCORE_TYPE_SIGN = 1;
    public static final int SHARE_SCORE_TYPE_SHARE = 3;
    public static final int SHARE_SCORE_TYPE_TOTAL = 4;

    /**
     * sendPost picks one of these for "attachment_type" from whether any picture paths are given.
     */
    public static final int SEND_POST_TYPE_TEXT = 0;
    public static final int SEND_POST_TYPE_IMAGE = 1;

    /**
     * Values for the "orderby" field; comment always sends COMMENT_ORDER_DESC.
     */
    public static final String COMMENT_ORDER_DESC = "desc";
    public static final String COMMENT_ORDER_ASC = "asc";
    /**
     * Values for "control_type"; doLike always sends DO_LIKE.
     */
    public static final int DO_LIKE = 1;
    public static final int DO_DISLIKE = 0;

    /**
     * Private, so the class is used only through its static methods.
     */
    private BusinessAPI() {
    }

    /**
     * Posts the score type and page number; userId is handed to post beside the fields rather than
     * placed among them.
     */
    public static void leaderboard(AQuery aq, int type, int page, String userId, LeaderCallback cb) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("scoretype", type);
        params.put("page", page);
        String url = "https://api.fitness.example/user/scorerank";

        post(aq, url, params, userId, cb);

    }

    /**
     * Sends the caller's own rank as "myrankno" together with the score type; the callback reads
     * the result as a WXShareDTO.
     */
    public static void shareScoreRank(AQuery aq, int type, int rank, String uid, ShareScoreCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("scoretype", type);
        params.put("myrankno", rank);
        String url = "https://api.fitness.example/user/sharescorerank";

        post(aq, url, params, uid, cb);
    }


    /**
     * Same endpoint as myFriendCircle, but sent as an AQuery form post whose callback type sets a
     * 120000 timeout.
     */
    public static void friendCircle(AQuery aq, int page, String uid, FriendCircleCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        String url = "https://api.fitness.example/user/get_friend_topic_list";

        post(aq, url, params, uid, cb);
    }

    /**
     * The page travels as a query string, e.g. page 3 gives "?page=3", through
     * NetWorkHelp.getListData with no AQuery; the callback is a MyAPICallback, not an APICallback.
     */
    public static void myFriendCircle(int page, String uid, MyFriendCircleCallback cb) {
        String url = "https://api.fitness.example/user/get_friend_topic_list";
        String params = "?page=" + page;
        NetWorkHelp.getListData(url, params, uid, cb);
    }

    /**
     * The caller's own uid is both the "uid" field and the id handed to post; friendPost hits the
     * same endpoint with a friend's id in that field.
     */
    public static void selfPost(AQuery aq, int page, String uid, SelfPostCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("page", page);
        String url = "https://api.fitness.example/user/get_topic";
        post(aq, url, params, uid, cb);
    }

    public static void friends(AQuery aq, int page, String uid, FriendsCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        String url = "https://api.fitness.example/user/myfriendlist";

        post(aq, url, params, uid, cb);
    }

    /**
     * fid goes under the key "uid" while the caller's uid still goes to post, so swapping the two
     * arguments changes whose topics are asked for.
     */
    public static void friendPost(AQuery aq, int page, String fid, String uid, FriendPostCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", fid);
        params.put("page", page);
        String url = "https://api.fitness.example/user/get_topic";

        post(aq, url, params, uid, cb);
    }

    /**
     * Reads the likes of topic tid from topic_likes and sends no control_type, unlike doLike,
     * which posts to like_topic.
     */
    public static void like(AQuery aq, int tid, String userId, LikeCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        String url = "https://api.fitness.example/user/topic_likes";

        post(aq, url, params, userId, cb);
    }


    /**
     * Comments of topic tid are requested page by page with orderby fixed to "desc"; the caller
     * cannot choose the order.
     */
    public static void comment(AQuery aq, int tid, int page, String userId, CommentCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("orderby", COMMENT_ORDER_DESC);
        params.put("page", page);
        String url = "https://api.fitness.example/user/topic_comments";

        post(aq, url, params, userId, cb);

    }

    /**
     * control_type is always DO_LIKE (1), so no call through this method sends DO_DISLIKE.
     */
    public static void doLike(AQuery aq, int tid, String userId, DoLikeCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("control_type", DO_LIKE);
        params.put("tid", tid);
        String url = "https://api.fitness.example/user/like_topic";

        post(aq, url, params, userId, cb);
    }

    /**
     * attachment_type and attachment_count are fixed at 0, so a comment sent here carries only its
     * text content.
     */
    public static void doComment(AQuery aq, int tid, String content, String userId, DoCommentCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("attachment_type", 0);
        params.put("attachment_count", 0);
        params.put("content", content);
        String url = "https://api.fitness.example/user/add_topic_comment";

        post(aq, url, params, userId, cb);
    }

    /**
     * phones goes out unchanged as a single "mobile" string; no splitting or checking happens
     * here.
     */
    public static void inviteFriend(AQuery aq, String phones, String uid, InviteFriendCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phones);
        String url = "https://api.fitness.example/user/addfa";

        post(aq, url, params, uid, cb);
    }

    public static void recommendFriend(AQuery aq, int page, String uid, RecommendFriendCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        String url = "https://api.fitness.example/user/invitefl";

        post(aq, url, params, uid, cb);

    }

    /**
     * phoneNum is sent as "mobile", the same key inviteFriend uses, but to the invitefs endpoint.
     */
    public static void searchFriend(AQuery aq, String phoneNum, String uid, SearchFriendCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phoneNum);
        String url = "https://api.fitness.example/user/invitefs";

        post(aq, url, params, uid, cb);
    }

    /**
     * uidStrs goes out unchanged as the single "vidlist" field.
     */
    public static void addFriend(AQuery aq, String uidStrs, String uid, AddFriendCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("vidlist", uidStrs);
        String url = "https://api.fitness.example/user/addflist";

        post(aq, url, params, uid, cb);
    }


    /**
     * As in friendPost, the friend's id travels under the "uid" key while uid is handed to post.
     */
    public static void delFriend(AQuery aq, String fid, String uid, DelFriendCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", fid);
        String url = "https://api.fitness.example/user/delf";

        post(aq, url, params, uid, cb);
    }

    /**
     * pics must not be null, since pics.length is read first; an empty array yields a text post.
     * Example: two paths give attachment_count 2, attachment_type SEND_POST_TYPE_IMAGE (1), and
     * fields pic0 and pic1, each holding a File, and the request goes through multiPart since the
     * map holds File values.
     */
    public static void sendPost(AQuery aq, String text, String[] pics, String uid, SendPostCallback cb) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("attachment_count", pics.length);
        int type = SEND_POST_TYPE_TEXT;
        if (pics.length > 0) {
            type = SEND_POST_TYPE_IMAGE;
        }
        params.put("attachment_type", type);
        params.put("content", text);

        final int size = pics.length;
        for (int i = 0; i < size; i++) {
            String key = "pic" + i;
            // new File only wraps the path and does not check that the file exists, so a bad path
            // is not caught at this point.
            File f = new File(pics[i]);
            params.put(key, f);
        }
        String url = "https://api.fitness.example/user/add_topic";

        multiPart(aq, url, params, uid, cb);
    }

    /**
     * A get with no fields; only uid goes with the request.
     */
    public static void notification(AQuery aq, String uid, NotificationCallback cb) {
        String url = "https://api.fitness.example/user/sys_info_list";

        get(aq, url, uid, cb);
    }

    /**
     * Each CourseActionDTO becomes one JSON object: etimes from getPlayDuration, pid from
     * getPlanId, vid from getActionId, and effect always "goods". The whole fastjson JSONArray
     * goes under the single "elem" field; an empty list yields an empty array and the request is
     * still sent.
     */
    public static void courseLog(AQuery aq, List<CourseActionDTO> data, String uid, CourseLogCallback cb) {
        JSONArray ja = new JSONArray();
        for (CourseActionDTO d : data) {
            JSONObject jo = new JSONObject();
            jo.put("etimes", d.getPlayDuration());
            jo.put("effect", "goods");
            jo.put("pid", d.getPlanId());
            jo.put("vid", d.getActionId());
            ja.add(jo);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("elem", ja);
        String url = "https://api.fitness.example/user/exelog";

        post(aq, url, params, uid, cb);
    }

    /**
     * type is sent as "type" and is not checked here against any constant.
     */
    public static void addScore(AQuery aq, int type, String uid, AddScoreCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        String url = "https://api.fitness.example/user/addscore";

        post(aq, url, params, uid, cb);
    }

    /**
     * fid, the user being looked up, goes under "uid"; uId is the caller and is handed to post.
     */
    public static void getUserInfo(AQuery aq, String fid, String uId, GetUserInfoCallback cb) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", fid);
        String url = "https://api.fitness.example/user/user_info";

        post(aq, url, params, uId, cb);
    }

    /**
     * The topic id goes under "id", not "tid" as in the other topic calls.
     */
    public static void deleteTopic(AQuery aq, int tid, String uid, DeleteTopicCallback cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", tid);
        String url = "https://api.fitness.example/user/del_topic";

        post(aq, url, params, uid, cb);
    }


    //----------------creator of RequestCallBack--------------------------
    abstract public static class SendPostCallback extends APICallback<CodeDTO> {

        /**
         * Each callback below passes to its superclass constructor the DTO class named in its
         * generic parameter; this one expects a CodeDTO.
         */
        public SendPostCallback() {
            super(CodeDTO.class);
        }
    }


    abstract public static class LeaderCallback extends APICallback<LeaderboardDTO> {

        public LeaderCallback() {
            super(LeaderboardDTO.class);
        }
    }

    /**
     * CourseLogCallback below uses the same WXShareDTO result type.
     */
    abstract public static class ShareScoreCallback extends APICallback<WXShareDTO> {

        public ShareScoreCallback() {
            super(WXShareDTO.class);
        }
    }

    abstract public static class FriendCircleCallback extends APICallback<PostDTO> {
        public FriendCircleCallback() {
            super(PostDTO.class);
            // The only callback in this file that calls timeout; the others keep whatever the
            // superclass sets.
            timeout(120000);

        }
    }

    /**
     * Extends MyAPICallback, the type NetWorkHelp.getListData receives from myFriendCircle.
     */
    abstract public static class MyFriendCircleCallback extends MyAPICallback<PostDTO> {
        public MyFriendCircleCallback() {
            super(PostDTO.class);
        }
    }

    abstract public static class SelfPostCallback extends APICallback<PostDTO> {
        public SelfPostCallback() {
            super(PostDTO.class);
        }
    }


    abstract public static class FriendsCallback extends APICallback<FriendDTO> {
        public FriendsCallback() {
            super(FriendDTO.class);
        }
    }

    abstract public static class FriendPostCallback extends APICallback<PostDTO> {
        public FriendPostCallback() {
            super(PostDTO.class);
        }
    }

    abstract public static class LikeCallback extends APICallback<LikeDTO> {
        public LikeCallback() {
            super(LikeDTO.class);
        }
    }

    abstract public static class CommentCallback extends APICallback<CommentDTO> {
        public CommentCallback() {
            super(CommentDTO.class);
        }
    }

    /**
     * Result type is LikeItemDTO, a single item, while LikeCallback reads a LikeDTO.
     */
    abstract public static class DoLikeCallback extends APICallback<LikeItemDTO> {
        public DoLikeCallback() {
            super(LikeItemDTO.class);
        }
    }

    abstract public static class DoCommentCallback extends APICallback<CommentItemDTO> {
        public DoCommentCallback() {
            super(CommentItemDTO.class);
        }
    }

    abstract public static class InviteFriendCallback extends APICallback<CodeDTO> {
        public InviteFriendCallback() {
            super(CodeDTO.class);
        }
    }

    abstract public static class RecommendFriendCallback extends APICallback<RecommentFriendDTO> {
        public RecommendFriendCallback() {
            super(RecommentFriendDTO.class);
        }
    }

    abstract public static class SearchFriendCallback extends APICallback<SearchFriendDTO> {
        public SearchFriendCallback() {
            super(SearchFriendDTO.class);
        }
    }

    abstract public static class AddFriendCallback extends APICallback<CodeDTO> {
        public AddFriendCallback() {
            super(CodeDTO.class);
        }
    }

    abstract public static class DelFriendCallback extends APICallback<CodeDTO> {
        public DelFriendCallback() {
            super(CodeDTO.class);
        }
    }

    abstract public static class NotificationCallback extends APICallback<NotificationDTO> {
        public NotificationCallback() {
            super(NotificationDTO.class);
        }
    }

    /**
     * Shares WXShareDTO with ShareScoreCallback, so exelog and sharescorerank results are read
     * into the same type.
     */
    abstract public static class CourseLogCallback extends APICallback<WXShareDTO> {
        public CourseLogCallback() {
            super(WXShareDTO.class);
        }
    }

    abstract public static class AddScoreCallback extends APICallback<CodeDTO> {
        public AddScoreCallback() {
            super(CodeDTO.class);
        }
    }

    abstract public static class GetUserInfoCallback extends APICallback<UserInfoDTO> {
        public GetUserInfoCallback() {
            super(UserInfoDTO.class);
        }
    }

    abstract public static class DeleteTopicCallback extends APICallback<CodeDTO> {
        public DeleteTopicCallback() {
            super(CodeDTO.class);
        }
    }
}
