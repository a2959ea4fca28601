/*
 * Keeps the elem array under the same name as a list of InfoDetailDTO; Java serialization of it
 * also needs serializable detail items.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class InfoDTO implements Serializable {
	private static final long serialVersionUID = 15688340982235581L;
    @JSONField(name = "elem")
	private List<InfoDetailDTO> elem;

	public List<InfoDetailDTO> getElem() {
		return elem;
	}

	public void setElem(List<InfoDetailDTO> elem) {
		this.elem = elem;
	}
}
