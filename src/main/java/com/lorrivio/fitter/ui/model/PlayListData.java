/*
 * Serializable wrapper for a list of course actions; because the field is typed as List,
 * serialization works only if the supplied list is itself serializable, and the no-argument
 * constructor leaves it null.
 */
package com.lorrivio.fitter.ui.model;

import com.lorrivio.fitter.api.dto.CourseActionDTO;

import java.io.Serializable;
import java.util.List;

public class PlayListData implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<CourseActionDTO> list;
	
	

	public PlayListData(List<CourseActionDTO> list) {
		this.list =list;
	}
	
	public PlayListData(){
		
	}

	public List<CourseActionDTO> getList() {
		return list;
	}

	public void setList(List<CourseActionDTO> list) {
		this.list = list;
	}
}
