/*
 * Static converters that turn several API item types into FriendPostDTO, and a gym plan item into
 * CourseSummaryDTO, so one target type can stand in for several sources. Each method builds a new
 * target and copies only the fields that source provides; anything not set keeps the target's
 * defaults.
 */
package com.lorrivio.fitter.ui.model.map;

import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.FitterStarDTO;
import com.lorrivio.fitter.api.dto.FriendItemDTO;
import com.lorrivio.fitter.api.dto.FriendPostDTO;
import com.lorrivio.fitter.api.dto.GymPlanItemDTO;
import com.lorrivio.fitter.api.dto.LeaderPostDTO;
import com.lorrivio.fitter.api.dto.RecommentFriendItemDTO;

public class Mapper {
	
	/**
	 * Private so the class serves only as a holder of static methods and is never instantiated.
	 */
	private Mapper(){
		
	}
	
	/**
	 * The only converter that copies all nine fields, wrapping the friend count and both scores in
	 * Integer.valueOf.
	 */
	public static FriendPostDTO leaderPost2FriendPost(LeaderPostDTO leaderPost){
		FriendPostDTO post = new FriendPostDTO();
		post.setActTitle(leaderPost.getActTitle());
		post.setContent(leaderPost.getContent());
		post.setCreatetime(leaderPost.getCreatetime());
		post.setFriendCount(Integer.valueOf(leaderPost.getFriendCount()));
		post.setGscore(Integer.valueOf(leaderPost.getGscore()));
		post.setNickname(leaderPost.getNickname());
		post.setPic(leaderPost.getPic());
		post.setScore(Integer.valueOf(leaderPost.getScore()));
		post.setUid(leaderPost.getUid());
		return post;
	}
	
	public static FriendPostDTO friendItem2FriendPost(FriendItemDTO  friend){
		FriendPostDTO post = new FriendPostDTO();
		post.setActTitle(friend.getActTitle());
		post.setContent(friend.getContent());
		post.setCreatetime(friend.getCreatetime());
		post.setFriendCount(friend.getFriendCount());
		post.setGscore(friend.getGscore());
		post.setNickname(friend.getNickname());
		post.setPic(friend.getPic());
		post.setScore(friend.getScore());
		post.setUid(friend.getUid());
		return post;
	}

	
	/**
	 * No content or creation time is set, and the friend count is fixed at -1 instead of being
	 * copied from this source.
	 */
	public static FriendPostDTO recommenFriendItem2FriendPost(RecommentFriendItemDTO recommentFriend) {
		FriendPostDTO post = new FriendPostDTO();
		post.setActTitle(recommentFriend.getStitle());
		post.setFriendCount(-1);
		// Both scores arrive as text and go through Integer.parseInt: "12" becomes 12, while null
		// or non-numeric text throws NumberFormatException.
		post.setGscore(Integer.parseInt(recommentFriend.getGscore()));
		post.setNickname(recommentFriend.getNickname());
		post.setPic(recommentFriend.getPic());
		post.setScore(Integer.parseInt(recommentFriend.getScore()));
		post.setUid(recommentFriend.getUid());
		return post;
	}
	
	
	public static CourseSummaryDTO gymPlanItem2CourseSummary(GymPlanItemDTO gymPlanItem) {
		CourseSummaryDTO courseSummary = new CourseSummaryDTO();
		courseSummary.setActionsUrl(gymPlanItem.getActionsUrl());
		// The course background is taken from the 1080 variant of the plan item's background.
		courseSummary.setCourseBg(gymPlanItem.getCourseBg1080());
		courseSummary.setCourseId(gymPlanItem.getCourseId());
		courseSummary.setCourseTitle(gymPlanItem.getCourseTitle());
		courseSummary.setLock(gymPlanItem.isLock());
		courseSummary.setPic1080(gymPlanItem.getPic1080());
		return courseSummary;
	}

	/**
	 * Copies only identity, picture, scores and friend count; title, content and creation time
	 * stay unset.
	 */
	public static FriendPostDTO fitterStar2FriendPost(
			FitterStarDTO fitterStar) {
		FriendPostDTO post = new FriendPostDTO();
		post.setFriendCount(fitterStar.getFriendCount());
		post.setGscore(fitterStar.getGscore());
		post.setNickname(fitterStar.getNickname());
		post.setPic(fitterStar.getPic());
		post.setScore(fitterStar.getScore());
		post.setUid(fitterStar.getUid());
		return post;
	}
	
	
}
