/*
 * Wraps the list of likes, which the reply sends under the key elem; if that key is absent the
 * list stays null.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LikeDTO {
    @JSONField(name = "elem")
    private List<LikeItemDTO> likes;

    public List<LikeItemDTO> getLikes() {
        return likes;
    }

    public void setLikes(List<LikeItemDTO> likes) {
        this.likes = likes;
    }
}
