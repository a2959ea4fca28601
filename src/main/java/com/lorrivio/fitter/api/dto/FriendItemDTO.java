/*
 * A user in a friend list or feed: identity (uid, pic, nickname), three ints, and a post-like
 * title, content and time as Strings. FitterStarDTO and FriendPostDTO both extend it, so a member
 * added or renamed here changes both of them too.
 */
package com.lorrivio.fitter.api.dto;

public class FriendItemDTO {
    private String uid;
    private String pic;
    private String nickname;
    /**
     * score, gscore and friendCount are ints here, while LeaderPostDTO and RecommentFriendItemDTO
     * hold like-named values as Strings; moving a value across needs parsing, e.g. "12" to 12.
     */
    private int score;
    private int gscore;
    private int friendCount;
    private String actTitle;
    private String content;
    /**
     * createtime is a raw string, as in CommentItemDTO; nothing here parses it.
     */
    private String createtime;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGscore() {
        return gscore;
    }

    public void setGscore(int gscore) {
        this.gscore = gscore;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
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
