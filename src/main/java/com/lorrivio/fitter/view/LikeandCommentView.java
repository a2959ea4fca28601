/*
 * Shows a post's likes and comments inside a custom view and lets the user add a comment through a
 * dialog pinned to the bottom of the screen. setData keeps the post JSON in mData and draws it.
 * showLikes and showComments read the "dzelem" and "plelem" arrays into data objects and rebuild
 * the like line and the comment rows. Sending a comment or adding a like writes into that same
 * JSON (one array entry plus a counter), so a later refresh draws it again. Comments are also
 * posted to the server. initViews builds the dialog and finds the child views that every other
 * method relies on.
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

import com.lorrivio.fitter.LikeandCommentDetailActivity;
import com.lorrivio.fitter.R;
import com.lorrivio.fitter.core.UICore;
import com.lorrivio.fitter.framework.BaseView;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.struct.CommentData;
import com.lorrivio.fitter.struct.DynamicData;
import com.lorrivio.fitter.struct.FriendPostData;
import com.lorrivio.fitter.struct.LikeData;
import com.lorrivio.fitter.struct.XUser;
import com.lorrivio.fitter.util.JSONUtil;
import com.lorrivio.fitter.util.L;
import com.torvevan.json.XSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mData is the one source both lists are drawn from; the local add methods change it in place, so
 * refresh can redraw from it.
 */
public class LikeandCommentView extends BaseView {

    /**
     * Holds one TextView per comment, plus an optional leading "more" row; refreshCom clears it
     * each time.
     */
    private LinearLayout commentListContainer;

    /**
     * A single TextView holding up to ten liker nicknames followed by the total count.
     */
    private TextView likeNames;

    /**
     * Input dialog created once in initViews and shown again for every new comment.
     */
    private Dialog mDialog;

    private EditText commentContent;
    private Button commentSend;

    /**
     * Post JSON given to setData; while null, showLikes and showComments do nothing and getEid
     * returns -1.
     */
    private JSONObject mData;

    /**
     * Only held so skipToMore can pass it on to the detail activity.
     */
    private FriendPostData mFriendPostData;

    public LikeandCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeandCommentView(Context context) {
        super(context);
    }

    /**
     * BaseView hook; initViews must run after setContentView so findView can resolve the child
     * ids.
     */
    @Override
    public void setupViews() {
        setContentView(R.layout.layout_like_and_comment);
        initViews();
    }

    private void initViews() {
        commentListContainer = findView(R.id.comment_list_container, LinearLayout.class);
        likeNames = findView(R.id.like_nicknames, TextView.class);

        // Inflated with no parent because it becomes the dialog's content, not a child of this
        // view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_send, null);
        commentContent = (EditText) view.findViewById(R.id.comment_content);
        commentSend = (Button) view.findViewById(R.id.comment_send);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Full width, bottom gravity and no dimming make the dialog sit like an input bar over the
        // screen; the window attributes are set after setContentView.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.dimAmount = 0f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(R.drawable.bg_window_dialog_comment);
        // The handler is given by its method name, so renaming addComment or sendComment means
        // changing these strings too.
        bindClickEvent(findView(R.id.btn_comment), "addComment");
        commentContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Forces the soft keyboard open whenever the input gains focus, which addComment
                // causes right after showing the dialog.
                if (hasFocus) {
                    mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }
        });
        bindClickEvent(commentSend, "sendComment");
    }

    /**
     * Stores both references and redraws; mData is the caller's own object, so later addLike and
     * sendComment edits change it as well.
     */
    public void setData(FriendPostData postData, JSONObject data) {
        mFriendPostData = postData;
        mData = data;
        showLikes();
        showComments();
    }

    /**
     * Maps each JSON object to a CommentData with XSON in array order; an empty array gives an
     * empty list.
     */
    private ArrayList<CommentData> parseCommentList(JSONArray comJsonArray) {
        ArrayList<CommentData> commentList = new ArrayList<CommentData>();
        XSON xson = new XSON();
        int length = comJsonArray.length();
        for (int index = 0; index < length; index++) {
            CommentData singleData = new CommentData();
            xson.fromJSON(singleData, JSONUtil.getJsonObjByIndex(comJsonArray, index));
            commentList.add(singleData);
        }
        return commentList;
    }

    /**
     * Same mapping as parseCommentList, into LikeData.
     */
    private ArrayList<LikeData> parseLikeList(JSONArray likeJsonArray) {
        ArrayList<LikeData> likeList = new ArrayList<LikeData>();
        XSON xson = new XSON();
        int length = likeJsonArray.length();
        for (int index = 0; index < length; index++) {
            LikeData singleData = new LikeData();
            xson.fromJSON(singleData, JSONUtil.getJsonObjByIndex(likeJsonArray, index));
            likeList.add(singleData);
        }
        return likeList;
    }

    /**
     * Rebuilds the rows from scratch; total is the stored comment count, e.g. total 8 with 3
     * loaded puts a clickable row for 5 more first, then the 3 comments.
     */
    private void refreshCom(ArrayList<CommentData> commentList, int total) {
        CommentData singleData;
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
     * Shows at most the first ten nicknames in white, joined by "、", then the count in the like
     * color; e.g. 12 likes gives ten names then 等12人觉得很赞. The count is the list size, not
     * zantotal, and no likes leaves the text empty.
     */
    private void refreshLike(ArrayList<LikeData> likeList) {
        int total = likeList.size();
        int size = total > 10 ? 10 : total;
        LikeData singleData;
        String source;
        SpannableString ss;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < size; i++) {
            singleData = likeList.get(i);
            if (i > 0) {
                ssb.append("、");
            }
            ss = new SpannableString(singleData.getPraisernick());
            int end = singleData.getPraisernick().length();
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
     * Appends one "nick : content" row, nickname white and text in the comment color; it never
     * clears the container, so call order sets row order.
     */
    private void addCommentView(CommentData data) {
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
     * Shows the dialog, then the focus request triggers the listener that opens the keyboard.
     */
    public void addComment(View view) {
        mDialog.show();
        commentContent.requestFocus();
    }

    /**
     * Trims the input; blank text only shows a toast. Otherwise it clears the input, shows the
     * comment at once under the stored nickname, records it in mData and posts it.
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
            CommentData comData = new CommentData();
            comData.setCommenternick(nick);
            comData.setContent(content);
            // Appended directly rather than by redrawing, so the "more" row keeps its number until
            // the next refresh.
            addCommentView(comData);
            // Adds the entry and raises ptotal so a later refresh or the detail screen includes
            // it.
            addCommentJSONObject(convertCommentDataToJSONObject(comData));
            sendViaNet(cookie, content);
        }
    }

    /**
     * Sends the post id and text with the user's token; the callback body is empty.
     */
    private void sendViaNet(String cookie, String msg) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("eid", getEid());
        data.put("content", msg);
        JHttpManager httpManager = new JHttpManager(mContext);
        httpManager.post(data, "https://admin.sample-host.example/user/comment", new CodeCallBack() {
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
     * Rebuilds the like line from the "dzelem" array of mData.
     */
    private void showLikes() {
        if (mData != null) {
            JSONArray likeArray = JSONUtil.getJsonArrays(mData, "dzelem");
            L.red(likeArray.toString());
            ArrayList<LikeData> likeList = parseLikeList(likeArray);
            refreshLike(likeList);
        }
    }

    private void showComments() {
        if (mData != null) {
            JSONArray comArray = JSONUtil.getJsonArrays(mData, "plelem");
            // Count of all comments, compared with the loaded list to decide on the "more" row.
            int comtotal = JSONUtil.getInt(mData, "ptotal");
            ArrayList<CommentData> comList = parseCommentList(comArray);
            refreshCom(comList, comtotal);
        }
    }

    /**
     * Copies the CommentData fields into a JSON entry shaped like those in "plelem"; returns null
     * if a put throws.
     */
    private JSONObject convertCommentDataToJSONObject(CommentData cd) {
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
     * Appends to "plelem" and raises ptotal by one, e.g. 3 loaded of 8 becomes 4 of 9, so the
     * "more" row still reports 5.
     */
    private void addCommentJSONObject(JSONObject object) {
        JSONArray array = JSONUtil.getJsonArrays(mData, "plelem");
        array.put(object);
        int comtotal = JSONUtil.getInt(mData, "ptotal");

        try {
            mData.put("ptotal", comtotal + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like entry with the same fields as "dzelem" items; null if a put throws.
     */
    private JSONObject convertLikeDataToJSONObject(LikeData ld) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", ld.getId());
            object.put("praiseid", ld.getPraiseid());
            object.put("praisernick", ld.getPraisernick());
            object.put("createtime", ld.getCreatetime());
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Appends to "dzelem" and raises zantotal by one; refreshLike counts the array itself, so the
     * shown total follows the appended entry.
     */
    private void addLikeJSONObject(JSONObject object) {
        JSONArray array = JSONUtil.getJsonArrays(mData, "dzelem");
        array.put(object);
        int liketotal = JSONUtil.getInt(mData, "zantotal");

        try {
            mData.put("zantotal", liketotal + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the current user's like in mData and redraws the like line; no request is sent here.
     */
    public void addLike() {
        UICore uiCore = new UICore(mContext);
        XUser xUser = uiCore.getUserFromPreference();
        String nick = xUser.getNickName();
        String token = xUser.getToken();

        LikeData ld = new LikeData();
        ld.setPraisernick(nick);
        ld.setPraiseid(token);
        addLikeJSONObject(convertLikeDataToJSONObject(ld));
        showLikes();
    }

    /**
     * Redraws both lists from whatever mData holds now.
     */
    public void refresh() {
        showLikes();
        showComments();
    }

    /**
     * Turns the whole post JSON into a DynamicData with XSON and opens the detail activity with it
     * and the post data.
     */
    public void skipToMore(View v) {
        DynamicData dd = new DynamicData();
        dd = new XSON().fromJSON(dd, mData);
        skipTo("friend_post_data", mFriendPostData, "dynamic_data", dd, LikeandCommentDetailActivity.class);
    }

    /**
     * Puts two Serializable extras under the given keys and starts cls from this view's context.
     */
    public void skipTo(String key, Serializable value, String key2, Serializable value2, Class<?> cls) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        intent.setClass(mContext, cls);
        mContext.startActivity(intent);
    }

}
