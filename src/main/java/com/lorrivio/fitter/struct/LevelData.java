package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

/**
 * A level of the level list, filled by XSON; same keys as api.dto.InfoDetailDTO.
 */
public class LevelData {
	@JProperty(key = "title")
	private String title;
	/**
	 * Key "introl" fills introduce and "pic" fills img, so renaming a field leaves its key
	 * unchanged.
	 */
	@JProperty(key = "introl")
	private String introduce;
	@JProperty(key = "pic")
	private String img;
	public String getTitle() {
		return title;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getImg() {
		return img;
	}
}
