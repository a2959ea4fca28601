/*
 * One post of a feed: an int id, the poster's uid, portrait and nickname, the post time, its text,
 * its pics, and comment and like counts. It is Serializable, so a post can be passed on as the
 * Serializable value of BaseFragment.skipTo.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PostItemDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String uid;
    private String portrait;
    private String nickname;
    /**
     * postTime binds by its own name and stays the raw string.
     */
    private String postTime;
    private String content;
    /**
     * pics is a single String, not a list; any splitting into several pictures is left to the
     * caller.
     */
    private String pics;
    /**
     * The server keys commenttimes and liketimes fill commentCount and likeCount; a missing key
     * leaves the count at 0.
     */
    @JSONField(name = "commenttimes")
    private int commentCount;
    @JSONField(name = "liketimes")
    private int likeCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
