/*
 * Wraps the elem array of a reply as a list of CommentItemDTO, which is null if elem is missing.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CommentDTO {
    @JSONField(name = "elem")
    private List<CommentItemDTO> comments;

    public List<CommentItemDTO> getComments() {
        return comments;
    }

    public void setComments(List<CommentItemDTO> comments) {
        this.comments = comments;
    }
}
