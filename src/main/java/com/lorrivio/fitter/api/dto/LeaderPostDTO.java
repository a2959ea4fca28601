/*
 * One entry with a rankno, a user's identity, score values and a post-like title, content and
 * time. Every member is a String, rankno and the scores too, so sorting or comparing them as text
 * puts "10" before "9"; convert them to numbers first. Only specifiedScore needs @JSONField; the
 * other members bind by their own names.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class LeaderPostDTO {
    private String rankno;
    private String uid;
    private String pic;
    private String nickname;
    /**
     * The JSON key is all lower case, specifiedscore, while the property is specifiedScore;
     * without this mapping the field would stay null.
     */
    @JSONField(name = "specifiedscore")
    private String specifiedScore;
    private String score;
    private String gscore;
    /**
     * friendCount is a String here but an int in FriendItemDTO, so copying it across needs
     * parsing, and a null or non-numeric value has to be handled at that point.
     */
    private String friendCount;
    private String actTitle;
    private String content;
    private String createtime;

    public String getRankno() {
        return rankno;
    }

    public void setRankno(String rankno) {
        this.rankno = rankno;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSpecifiedScore() {
        return specifiedScore;
    }

    public void setSpecifiedScore(String specifiedScore) {
        this.specifiedScore = specifiedScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGscore() {
        return gscore;
    }

    public void setGscore(String gscore) {
        this.gscore = gscore;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(String friendCount) {
        this.friendCount = friendCount;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
