package com.lorrivio.fitter.struct;

import java.io.Serializable;

/**
 * A user as the old friend screens show one: uid, portrait path, nickname, score, level and
 * friend count. Built in code (MeFragment2, LeaderPostData), not parsed.
 */
public class FriendPostData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unset fields stay null or 0, because only the setters fill them.
	 */
	private String uid;
	private String pic;
	private String nickname;
	private int score;
	/**
	 * gscore is kept apart from score and copied as given; this class never computes either.
	 */
	private int gscore;
	private int friendCount;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getGscore() {
		return gscore;
	}
	public void setGscore(int gscore) {
		this.gscore = gscore;
	}
	public int getFriendCount() {
		return friendCount;
	}
	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}
}
