/*
 * A user's pic and nickname with two ints, fritotal and relationship, held as given.
 */
package com.lorrivio.fitter.api.dto;

public class UserInfoDTO {
    private String pic;
    private String nickname;
    private int fritotal;
    /**
     * relationship is a plain int with no range check; a reply without it reads as 0.
     */
    private int relationship;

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

    public int getFritotal() {
        return fritotal;
    }

    public void setFritotal(int fritotal) {
        this.fritotal = fritotal;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }
}
