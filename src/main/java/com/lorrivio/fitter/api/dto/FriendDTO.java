/*
 * Maps the reply's elem array to a list of FriendItemDTO. It is Serializable with a fixed version
 * id, so it can be written with Java serialization as long as FriendItemDTO serializes as well.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 好友信息
 **/
public class FriendDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    @JSONField(name = "elem")
    private List<FriendItemDTO> friends;

    public List<FriendItemDTO> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendItemDTO> friends) {
        this.friends = friends;
    }
}
