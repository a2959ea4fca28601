package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

/**
 * An entry of the score (status) list, filled by XSON; same keys as api.dto.InfoDetailDTO.
 */
public class StatusData {
	@JProperty(key = "title")
	private String title;
	/**
	 * Key "introl" fills introduce, as in LevelData.
	 */
	@JProperty(key = "introl")
	private String introduce;
	public String getTitle() {
		return title;
	}
	public String getIntroduce() {
		return introduce;
	}
}
