package com.lorrivio.fitter.struct;

import com.torvevan.json.JProperty;

/**
 * A row of user/scorerank, filled by XSON. rankno is written into the row by the client.
 */
public class LeaderPostData {
	/**
	 * rankno stays null unless the JSON or the client fills it.
	 */
	@JProperty(key = "rankno")
	private String rankno;
	@JProperty(key = "uid")
	private String uid;
	@JProperty(key = "pic")
	private String pic;
	@JProperty(key = "nickname")
	private String nickname;
	/**
	 * This is a String and separate from the int score; toFriendPostData does not copy it.
	 */
	@JProperty(key = "specifiedscore")
	private String specifiedScore;
	@JProperty(key = "score")
	private int score;
	@JProperty(key = "gscore")
	private int gscore;
	@JProperty(key = "friendCount")
	private int friendCount;
	public String getRankno() {
		return rankno;
	}
	public String getNickname() {
		return nickname;
	}
	public String getSpecifiedScore() {
		return specifiedScore;
	}
	/**
	 * The ranked user, for the friend detail screen.
	 */
	public FriendPostData toFriendPostData() {
		// A new object is made on each call, with every field except rankno and specifiedScore.
		FriendPostData fpd = new FriendPostData();
		fpd.setUid(uid);
		fpd.setPic(pic);
		fpd.setNickname(nickname);
		fpd.setScore(score);
		fpd.setGscore(gscore);
		fpd.setFriendCount(friendCount);
		return fpd;
	}
}
