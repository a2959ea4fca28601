/*
 * A user entry of uid, portrait and nickname; the picture is called portrait here, as in
 * PostItemDTO, whereas FriendItemDTO and UserDTO call it pic.
 */
package com.lorrivio.fitter.api.dto;

public class SearchFriendDTO {
    private String uid;
    private String portrait;
    private String nickname;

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
}
