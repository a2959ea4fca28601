/*
 * Maps elem to a list of RecommentFriendItemDTO; unlike FriendDTO it is not Serializable, so it
 * cannot go through Java serialization.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RecommentFriendDTO {
    @JSONField(name = "elem")
    private List<RecommentFriendItemDTO> recommentFriends;

    public List<RecommentFriendItemDTO> getRecommentFriends() {
        return recommentFriends;
    }

    public void setRecommentFriends(List<RecommentFriendItemDTO> recommentFriends) {
        this.recommentFriends = recommentFriends;
    }
}
