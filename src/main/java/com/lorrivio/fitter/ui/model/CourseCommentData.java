/*
 * Serializable holder for a list of course-action comments; the field is a concrete ArrayList, so
 * the wrapper can be passed wherever a Serializable is needed, and the list is kept by reference.
 */
package com.lorrivio.fitter.ui.model;

import com.lorrivio.fitter.api.dto.CourseActionDTO;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseCommentData implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<CourseActionDTO> commentList;
	
	public CourseCommentData(ArrayList<CourseActionDTO> commentList){
		this.commentList=commentList;
	}

	public ArrayList<CourseActionDTO> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<CourseActionDTO> commentList) {
		this.commentList = commentList;
	}

}
