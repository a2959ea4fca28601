/*
 * Draws a topic post's likes and comments in a custom view and lets the user write a comment in a
 * bottom dialog. setData keeps the post JSON and draws it. showLikes and showComments turn the
 * "like_elem" and "comment_elem" arrays into PostLikeData and PostCommentData lists and rebuild
 * the like line and comment rows from them. New comments and likes are written into the same JSON,
 * an array entry plus the "commenttimes" or "liketimes" counter, so refresh shows them. Comments
 * are also posted to the topic comment endpoint as text-only attachments.
 */
package com.lorrivio.fitter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivio.fitter.LikeandCommentDetailActivity2;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.PostCommentData;
import com.lorrivio.fitter.struct.PostData;
import com.lorrivio.fitter.struct.PostLikeData;
import com.lorrivio.fitter.struct.XUser;
import com.lorrivio.fitter.util.JSONUtil;
import com.torvevan.json.XSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mData is the one source for both lists; the add methods change it in place so refresh can redraw
 * from it.
 */
public class LikeandCommentView2 extends BaseView {

    /**
     * One TextView per comment, with an optional "more" row first; emptied on each refreshCom.
     */
    private LinearLayout commentListContainer;

    /**
     * Single TextView showing up to ten liker nicknames and the like count.
     */
    private TextView likeNames;

    /**
     * Built once by createSendCommentDialog and reused for every comment.
     */
    private Dialog mDialog;

    private EditText commentContent;
    private Button commentSend;

    /**
     * Post JSON from setData; while null, showLikes and showComments skip and getEid returns -1.
     */
    private JSONObject mData;

    /**
     * Passed on untouched to the detail activity by skipToMore.
     */
    private FriendPostData mFriendPostData;

    public LikeandCommentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeandCommentView2(Context context) {
        super(context);
    }

    /**
     * BaseView hook; initViews needs the layout set first so findView can locate the children.
     */
    @Override
    public void setupViews() {
        setContentView(R.layout.layout_like_and_comment);
        initViews();
    }

    /**
     * The dialog must be built here, before any click reaches addComment or sendComment, which use
     * its fields.
     */
    private void initViews() {
        commentListContainer = findView(R.id.comment_list_container, LinearLayout.class);
        likeNames = findView(R.id.like_nicknames, TextView.class);

        // 生成弹出评论框
        createSendCommentDialog();

        // The handler is named by string, so renaming addComment means changing this argument too.
        bindClickEvent(findView(R.id.btn_comment), "addComment");
    }

    /**
     * 生成发送评论等弹出框
     */
    private void createSendCommentDialog() {
        // Inflated without a parent because it becomes the dialog's content rather than part of
        // this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_send_2, null);
        commentContent = (EditText) view.findViewById(R.id.comment_content); // 评论的text
        commentSend = (Button) view.findViewById(R.id.comment_send); // 发送Button
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Full width, bottom gravity and no dimming turn the dialog into an input bar; attributes
        // are applied after setContentView.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.dimAmount = 0f;
        window.setAttributes(windowParams);
       
        // Transparent window background, so only the inflated layout's own drawing shows.
        window.setBackgroundDrawableResource(R.drawable.bg_transparent);
        // 获得焦点时弹出输入键盘
        commentContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // addComment requests focus right after show, which lands here and forces the
                // keyboard visible.
                if (hasFocus) {
                    mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // sendComment is bound by name as well.
        bindClickEvent(commentSend, "sendComment");
    }

    /**
     * Keeps references to both objects and redraws; later local edits change the caller's JSON
     * object too.
     */
    public void setData(FriendPostData postData, JSONObject data) {
        mFriendPostData = postData;
        mData = data;
        showLikes();
        showComments();
    }

    /**
     * XSON fills one PostCommentData per array item, keeping order; an empty array yields an empty
     * list.
     */
    private ArrayList<PostCommentData> parseCommentList(JSONArray comJsonArray) {
        ArrayList<PostCommentData> commentList = new ArrayList<PostCommentData>();
        XSON xson = new XSON();
        int length = comJsonArray.length();
        for (int index = 0; index < length; index++) {
            PostCommentData singleData = new PostCommentData();
            xson.fromJSON(singleData, JSONUtil.getJsonObjByIndex(comJsonArray, index));
            commentList.add(singleData);
        }
        return commentList;
    }

    /**
     * Same as parseCommentList, for PostLikeData.
     */
    private ArrayList<PostLikeData> parseLikeList(JSONArray likeJsonArray) {
        ArrayList<PostLikeData> likeList = new ArrayList<PostLikeData>();
        XSON xson = new XSON();
        int length = likeJsonArray.length();
        for (int index = 0; index < length; index++) {
            PostLikeData singleData = new PostLikeData();
            xson.fromJSON(singleData, JSONUtil.getJsonObjByIndex(likeJsonArray, index));
            likeList.add(singleData);
        }
        return likeList;
    }

    /**
     * Rebuilds all rows; total is the stored comment count, e.g. total 6 with 2 loaded puts a
     * clickable "4 more" row first, then the 2 comments.
     */
    private void refreshCom(ArrayList<PostCommentData> commentList, int total) {
        PostCommentData singleData;
        int size = commentList.size();
        commentListContainer.removeAllViews();
        if (size < total) {
            TextView moreTV = new TextView(mContext);
            moreTV.setText("还有" + (total - size) + "条评论, 点击查看更多");
            bindClickEvent(moreTV, "skipToMore");
            commentListContainer.addView(moreTV);
        }
        for (int i = 0; i < size; i++) {
            singleData = commentList.get(i);
            addCommentView(singleData);

        }
    }

    /**
     * At most ten nicknames, white and separated by "、", then the total in the like color; e.g. 3
     * likes gives three names then 等3人觉得很赞. The total is the list size, not liketimes, and an
     * empty list leaves the text blank.
     */
    private void refreshLike(ArrayList<PostLikeData> likeList) {
        int total = likeList.size();
        int size = total > 10 ? 10 : total;
        PostLikeData singleData;
        String source;
        SpannableString ss;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < size; i++) {
            singleData = likeList.get(i);
            if (i > 0) {
                ssb.append("、");
            }
            ss = new SpannableString(singleData.getLikernick());
            int end = singleData.getLikernick().length();
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
        }
        if (total > 0) {
            source = "等" + total + "人觉得很赞";
            ss = new SpannableString(source);
            int end = source.length();
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_like_soon)), 0, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
        }

        likeNames.setText(ssb);
    }

    /**
     * Adds a "nick : content" row at the end of the container without clearing it.
     */
    private void addCommentView(PostCommentData data) {
        TextView view = new TextView(mContext);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString nickSS = new SpannableString(data.getCommenternick() + " : ");
        nickSS.setSpan(new ForegroundColorSpan(Color.WHITE), 0, nickSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(nickSS);
        SpannableString contentSS = new SpannableString(data.getContent());
        contentSS
                .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_comment_content)), 0, contentSS
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(contentSS);
        view.setText(ssb);
        commentListContainer.addView(view);
    }

    /**
     * Opens the dialog; the focus request then brings up the keyboard through the focus listener.
     */
    public void addComment(View view) {
        mDialog.show();
        commentContent.requestFocus();
    }

    /**
     * Blank input after trimming only shows a toast; otherwise the input is cleared and the
     * comment is shown, stored in mData and posted.
     */
    public void sendComment(View view) {
        mDialog.dismiss();
        String content = commentContent.getText().toString().trim();
        if ("".equals(content)) {
            showToast("评论内容不能为空");
        } else {
            commentContent.setText("");
            mDialog.dismiss();
            UICore uiCore = new UICore(mContext);
            XUser xUser = uiCore.getUserFromPreference();
            String nick = xUser.getNickName();
            String cookie = uiCore.getToken();
            PostCommentData comData = new PostCommentData();
            comData.setCommenternick(nick);
            comData.setContent(content);
            // Appended directly rather than redrawn, so the "more" row keeps its old number until
            // refresh.
            addCommentView(comData);
            // Records the entry and raises commenttimes so refresh and the detail screen see it.
            addCommentJSONObject(convertCommentDataToJSONObject(comData));
            sendViaNet(cookie, content);
        }
    }

    /**
     * Sends the post id as "tid" with the text and the user's token; the callback does nothing
     * with the reply.
     */
    private void sendViaNet(String cookie, String msg) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("tid", getEid());
        data.put("content", msg);
        // Marks the comment as text with zero attachments.
        data.put("attachment_type", BusinessAPI.SEND_POST_TYPE_TEXT);
        data.put("attachment_count", 0);
        JHttpManager httpManager = new JHttpManager(mContext);
        httpManager.post(data, "https://admin.sample-host.example/user/add_topic_comment", new CodeCallBack() {
        	@Override
            public void handleCallBack(JSONObject obj) {
            }
        }, cookie);
    }

    /**
     * Post id from mData, or -1 before setData.
     */
    private int getEid() {
        return mData != null ? JSONUtil.getInt(mData, "id") : -1;
    }

    /**
     * Rebuilds the like line from the "like_elem" array.
     */
    private void showLikes() {
        if (mData != null) {
            JSONArray likeArray = JSONUtil.getJsonArrays(mData, "like_elem");
            ArrayList<PostLikeData> likeList = parseLikeList(likeArray);
            refreshLike(likeList);
        }
    }

    private void showComments() {
        if (mData != null) {
            JSONArray comArray = JSONUtil.getJsonArrays(mData, "comment_elem");
            // Total comment count, compared with the loaded list to decide whether the "more" row
            // appears.
            int comtotal = JSONUtil.getInt(mData, "commenttimes");
            ArrayList<PostCommentData> comList = parseCommentList(comArray);
            refreshCom(comList, comtotal);
        }
    }

    /**
     * Builds a JSON entry with the same keys as "comment_elem" items; null if a put throws.
     */
    private JSONObject convertCommentDataToJSONObject(PostCommentData cd) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", cd.getId());
            object.put("commenterid", cd.getCommenterid());
            object.put("commenternick", cd.getCommenternick());
            object.put("content", cd.getContent());
            object.put("createtime", cd.getCreatetime());
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Appends to "comment_elem" and raises commenttimes by one, e.g. 2 of 6 becomes 3 of 7, so the
     * "more" row still shows 4.
     */
    private void addCommentJSONObject(JSONObject object) {
        JSONArray array = JSONUtil.getJsonArrays(mData, "comment_elem");
        array.put(object);
        int comtotal = JSONUtil.getInt(mData, "commenttimes");

        try {
            mData.put("commenttimes", comtotal + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like entry with the keys of "like_elem" items; null if a put throws.
     */
    private JSONObject convertLikeDataToJSONObject(PostLikeData ld) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", ld.getId());
            object.put("likerid", ld.getLikerid());
            object.put("likernick", ld.getLikernick());
            object.put("createtime", ld.getCreatetime());
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Appends to "like_elem" and raises liketimes; refreshLike counts the array itself, so the
     * shown total follows the appended entry.
     */
    private void addLikeJSONObject(JSONObject object) {
        JSONArray array = JSONUtil.getJsonArrays(mData, "like_elem");
        array.put(object);
        int liketotal = JSONUtil.getInt(mData, "liketimes");

        try {
            mData.put("liketimes", liketotal + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the current user's like to mData and redraws the like line; nothing is sent over the
     * network here.
     */
    public void addLike() {
        UICore uiCore = new UICore(mContext);
        XUser xUser = uiCore.getUserFromPreference();
        String nick = xUser.getNickName();
        String token = xUser.getToken();

        PostLikeData ld = new PostLikeData();
        ld.setLikernick(nick);
        ld.setLikerid(token);
        addLikeJSONObject(convertLikeDataToJSONObject(ld));
        showLikes();
    }

    /**
     * Redraws both lists from the current mData.
     */
    public void refresh() {
        showLikes();
        showComments();
    }

    /**
     * Converts the post JSON into a PostData with XSON and opens the detail activity with it and
     * the post data.
     */
    public void skipToMore(View v) {
        PostData pd = new PostData();
        pd = new XSON().fromJSON(pd, mData);
        skipTo("friend_post_data", mFriendPostData, "post_data", pd, LikeandCommentDetailActivity2.class);
    }

    /**
     * Adds two Serializable extras under the given keys and starts cls from this view's context.
     */
    public void skipTo(String key, Serializable value, String key2, Serializable value2, Class<?> cls) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.setClass(mContext, cls);
        mContext.startActivity(intent);
    }

}
