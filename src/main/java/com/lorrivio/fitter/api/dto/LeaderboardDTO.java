/*
 * Carries the caller's own rank and score from myrankno and myscore, plus the elem list of
 * LeaderPostDTO entries.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 排行榜
 */
public class LeaderboardDTO implements Serializable {
	private static final long serialVersionUID = -298304514802280593L;
	/**
	 * Both numbers are primitive ints, so a reply lacking either key leaves 0, which cannot be
	 * told apart from a real value of 0.
	 */
	@JSONField(name = "myrankno")
	private int myrank;
	@JSONField(name = "myscore")
	private int myscore;
	@JSONField(name = "elem")
	private List<LeaderPostDTO> leaders;

	public int getMyrank() {
		return myrank;
	}

	public void setMyrank(int myrank) {
		this.myrank = myrank;
	}

	public int getMyscore() {
		return myscore;
	}

	public void setMyscore(int myscore) {
		this.myscore = myscore;
	}

	public List<LeaderPostDTO> getLeaders() {
		return leaders;
	}

	public void setLeaders(List<LeaderPostDTO> leaders) {
		this.leaders = leaders;
	}

}
