/*
 * Collects the elem array as PostItemDTO entries; the explicit serialVersionUID must stay fixed
 * for previously serialized instances to keep deserializing.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 雷达表单实体
 *
 */
public class PostDTO implements Serializable {
	private static final long serialVersionUID = -461511500683467754L;
    @JSONField(name = "elem")
	private List<PostItemDTO> posts;

	public List<PostItemDTO> getPosts() {
		return posts;
	}

	public void setPosts(List<PostItemDTO> posts) {
		this.posts = posts;
	}


}
