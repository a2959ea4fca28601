/*
 * Wraps one Context and turns each screen the app can open into a method that asks the target
 * activity's static getCallingIntent for an Intent and starts it. Plain screens go through
 * Context.startActivity, while screens that send a result back go through
 * Activity.startActivityForResult, which needs the stored context to be an Activity. Some result
 * methods take the request code from the caller and others fix it at 1, 3 or 4, so the caller's
 * onActivityResult must check the same numbers. Arguments reach getCallingIntent unchanged, and
 * the class keeps no state beyond the context.
 */
package com.lorrivio.fitter.ui.navigation;

import android.app.Activity;
import android.content.Context;

import com.lorrivio.fitter.WelcomeActivity;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.api.dto.WXShareDTO;
import com.lorrivio.fitter.ui.activity.ActionPreviewActivity;
import com.lorrivio.fitter.ui.activity.AddFriendActivity;
import com.lorrivio.fitter.ui.activity.AppSettingActivity;
import com.lorrivio.fitter.ui.activity.BMIActivity;
import com.lorrivio.fitter.ui.activity.BigPortraitActivity;
import com.lorrivio.fitter.ui.activity.CourseCommentActivity;
import com.lorrivio.fitter.ui.activity.CourseSummaryActivity;
import com.lorrivio.fitter.ui.activity.DailyActivity;
import com.lorrivio.fitter.ui.activity.EditActivity;
import com.lorrivio.fitter.ui.activity.EditPostActivity;
import com.lorrivio.fitter.ui.activity.ForgotPasswordActivity;
import com.lorrivio.fitter.ui.activity.FriendActivity;
import com.lorrivio.fitter.ui.activity.FriendDetailActivity;
import com.lorrivio.fitter.ui.activity.GalleryActivity;
import com.lorrivio.fitter.ui.activity.GymPlansActivity;
import com.lorrivio.fitter.ui.activity.InfoDetailActivity;
import com.lorrivio.fitter.ui.activity.InviteFriendActivity;
import com.lorrivio.fitter.ui.activity.LandscapingPicActivity;
import com.lorrivio.fitter.ui.activity.LikeandCommentActivity;
import com.lorrivio.fitter.ui.activity.LoginActivity;
import com.lorrivio.fitter.ui.activity.MainActivity;
import com.lorrivio.fitter.ui.activity.PasswordActivity;
import com.lorrivio.fitter.ui.activity.RegisterActivity;
import com.lorrivio.fitter.ui.activity.ResetPwdActivity;
import com.lorrivio.fitter.ui.activity.ShareActivity;
import com.lorrivio.fitter.ui.activity.SignActivity;
import com.lorrivio.fitter.ui.activity.UserActivity;
import com.lorrivio.fitter.ui.activity.VideoDownloadActivity;
import com.lorrivio.fitter.ui.activity.VideoPlayerActivity;
import com.lorrivio.fitter.ui.model.CourseCommentData;
import com.lorrivio.fitter.ui.model.PlayListData;
import com.lorrivio.fitter.ui.model.RegisterInfo;

public class Navigator {
	/**
	 * Set once in the constructor and used for every launch; whether it is an Activity decides
	 * which result-returning methods can work.
	 */
	private Context context;
	public Navigator(Context context) {
		this.context=context;
	}
	public void navigateToWelcome() {
		context.startActivity(WelcomeActivity.getCallingIntent(context));
	}

	public void navigateToMain() {
		context.startActivity(MainActivity.getCallingIntent(context));
	}
	public void navigateToLogin() {
		context.startActivity(LoginActivity.getCallingIntent(context));
	}
	public void navigateToRegister() {
		context.startActivity(RegisterActivity.getCallingIntent(context));
	}
	public void navigateToForgotPwd() {
		context.startActivity(ForgotPasswordActivity.getCallingIntent(context));
	}
	public void navigateToBMI() {
		context.startActivity(BMIActivity.getCallingIntent(context));
	}
	/**
	 * Starts ResetPwdActivity only when the context is an Activity; with any other Context the
	 * call returns without opening a screen, so no result ever arrives for requestCode.
	 */
	public void navigateToResetPwdForResult(RegisterInfo regInfo,int requestCode) {
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			activity.startActivityForResult(ResetPwdActivity.getCallingIntent(activity,regInfo), requestCode);
		}
	}
	public void navigateToEditPost(CourseCommentData courseComment, CourseSummaryDTO courseSummary) {
		context.startActivity(EditPostActivity.getCallingIntent(context,courseComment,courseSummary));
	}
	public void navigateToSign() {
		context.startActivity(SignActivity.getCallingIntent(context));
	}
	public void navigateToInfoDetail(int type) {
		context.startActivity(InfoDetailActivity.getCallingIntent(context,type));
	}
	public void navigateToAppSetting() {
		context.startActivity(AppSettingActivity.getCallingIntent(context));
	}
	public void navigateToPassword() {
		context.startActivity(PasswordActivity.getCallingIntent(context));
	}
	/**
	 * Uses the fixed request code 3, so the calling activity's onActivityResult must match 3 to
	 * see what UserActivity returns; a non-Activity context does nothing.
	 */
	public void navigateToUser() {
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			activity.startActivityForResult(UserActivity.getCallingIntent(context),
					3);
		}
	}
	/**
	 * mode and value go straight to EditActivity, and the result comes back under the caller's
	 * requestCode, but only when the context is an Activity.
	 */
	public void navigateToEditForResult(int mode,String value,int requestCode) {
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			activity.startActivityForResult(EditActivity.getCallingIntent(activity,mode,value), requestCode);
		}
	}
	public void navigateToGymPlans() {
		context.startActivity(GymPlansActivity.getCallingIntent(context));
	}
	public void navigateToCourseSummary(CourseSummaryDTO data) {
		context.startActivity(CourseSummaryActivity.getCallingIntent(context,data));
	}

	/**
	 * Unlike the guarded methods, this casts without checking, so the context must be an Activity
	 * or the cast throws ClassCastException; the result returns under the fixed request code 1.
	 */
	public void navigateToFriendDetail(String uid) {
		((Activity)context).startActivityForResult(FriendDetailActivity.getCallingIntent(context,uid), 1);
	}
	public void navigateToShare(WXShareDTO wxShare) {
		context.startActivity(ShareActivity.getCallingIntent(context,wxShare));
	}
	/**
	 * Also casts the context to Activity unchecked, so it must be one; postPosition and type go
	 * into the intent with the post, while requestCode is used only for the result.
	 */
	public void navigateToLikeandComment(PostItemDTO data, int postPosition, int requestCode, int type) {
		((Activity)context).startActivityForResult(LikeandCommentActivity.getCallingIntent(context,data,postPosition,type),requestCode);
	}
	/**
	 * Same unchecked Activity cast; friendCount goes into FriendActivity's intent and the result
	 * comes back under the fixed request code 4.
	 */
	public void navigateToFriend(int friendCount) {
		((Activity)context).startActivityForResult(FriendActivity.getCallingIntent(context,friendCount),
				4);
	}
	public void navigateToAddFriend() {
		context.startActivity(AddFriendActivity.getCallingIntent(context));
	}
	public void navigateToInviteFriend() {context.startActivity(InviteFriendActivity.getCallingIntent(context));
	}
	public void navigateToBigPortrait(String url) {
		context.startActivity(BigPortraitActivity.getCallingIntent(context,url));
	}
	/**
	 * The url array and position are handed to GalleryActivity as they are, with no check here.
	 */
	public void navigateToGallery(String[] urls, int position) {context.startActivity(GalleryActivity.getCallingIntent(context,urls, position));
	}
	/**
	 * Needs an Activity context like the other guarded launches and otherwise returns without
	 * opening anything; paths and pos go to LandscapingPicActivity unchanged.
	 */
	public void navigateToLandscapingPicForResult(String[] paths,int pos,int requestCode) {
		if(context instanceof Activity){
			Activity activity=(Activity)context;
			activity.startActivityForResult(LandscapingPicActivity.getCallingIntent(activity, paths, pos), requestCode);
		}
	}
	/**
	 * Passes the single action together with its course and the whole play list.
	 */
	public void navigateToActionPreview(CourseActionDTO courseAction, CourseSummaryDTO courseSummary,PlayListData actionDatas) {
		context.startActivity(ActionPreviewActivity.getCallingIntent(context,courseAction,courseSummary,actionDatas));
	}
	/**
	 * Takes the same two arguments as navigateToVideoPlayer: the course summary and its play list.
	 */
	public void navigateToVideoDownload(CourseSummaryDTO courseSummaryData, PlayListData actionDatas) {
		context.startActivity(VideoDownloadActivity.getCallingIntent(context,courseSummaryData,actionDatas));
	}

	public void navigateToVideoPlayer(CourseSummaryDTO courseSummaryData, PlayListData actionDatas) {
		context.startActivity(VideoPlayerActivity.getCallingIntent(context,courseSummaryData,actionDatas));
	}

	/**
	 * Parameters arrive as summary then comment, but CourseCommentActivity.getCallingIntent takes
	 * the comment first, so the order is swapped here and must stay that way.
	 */
	public void navigateToCourseComment(CourseSummaryDTO courseSummary, CourseCommentData courseComment) {
		context.startActivity(CourseCommentActivity.getCallingIntent(context,courseComment,courseSummary));
	}

	public void navigateToDaily(String url) {
		context.startActivity(DailyActivity.getCallingIntent(context,url));
	}
}
