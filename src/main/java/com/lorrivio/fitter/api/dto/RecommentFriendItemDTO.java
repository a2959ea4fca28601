/*
 * A user entry made of uid, pic and nickname, plus score, gscore and stitle, all held as Strings.
 */
package com.lorrivio.fitter.api.dto;

public class RecommentFriendItemDTO {
    private String uid;
    private String pic;
    private String nickname;
    /**
     * score and gscore are Strings here but ints in FriendItemDTO, so moving them across needs
     * parsing, e.g. "35" to 35, and a null must be handled first.
     */
    private String score;
    private String gscore;
    private String stitle;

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

    public String getStitle() {
        return stitle;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }
}
