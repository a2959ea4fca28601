/*
 * Describes one like: its numeric id, the liker's id and nickname, and a creation time, each bound
 * to a JSON key of the same name.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class LikeItemDTO {
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "likerid")
    private String likerid;
    @JSONField(name = "likernick")
    private String likernick;
    /**
     * Kept as the text the server sent; nothing here parses it into a date, so any formatting is
     * left to callers.
     */
    @JSONField(name = "createtime")
    private String createtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLikerid() {
        return likerid;
    }

    public void setLikerid(String likerid) {
        this.likerid = likerid;
    }

    public String getLikernick() {
        return likernick;
    }

    public void setLikernick(String likernick) {
        this.likernick = likernick;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
