package com.lorrivio.fitter.ui.navigation;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static com.lorrivio.fitter.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.WelcomeActivity;
import com.lorrivio.fitter.api.BusinessAPI;
import com.lorrivio.fitter.api.CourseAPI;
import com.lorrivio.fitter.api.dto.ActionListDTO;
import com.lorrivio.fitter.api.dto.BroadcastDTO;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.api.dto.CourseSummaryDTO;
import com.lorrivio.fitter.api.dto.NotificationDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.api.dto.WXShareDTO;
import com.lorrivio.fitter.config.AccountManager;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each main screen opens from its Navigator method, with the extras its callers give, for a
 * logged-in user, and lives through its first answers from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

	private Activity host;
	private final Object[] got = new Object[1];
	private final List<Throwable> thrown = new ArrayList<Throwable>();

	@Test
	public void eachScreenOpensFromItsNavigatorMethod() throws Exception {
		TestSupport.startServer();
		AQUtility.setExceptionHandler((thread, e) -> thrown.add(e)); // AQuery catches what its callbacks throw
		host = Robolectric.buildActivity(Activity.class).setup().get();
		AQuery aq = new AQuery(host);

		UserDTO user = TestSupport.logIn("13800000001");
		String uid = user.getAccesstoken();
		BroadcastDTO broadcast = answer(() -> CourseAPI.broadcast(aq, uid, new CourseAPI.BroadcastCallback() {
			public void onCodeSuccess(String url, BroadcastDTO o, AjaxStatus s) { got[0] = o; }
			public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { got[0] = c; }
			public void onError(String url, AjaxStatus s) { got[0] = s; }
		}));
		CourseSummaryDTO course = broadcast.getRecommend();
		ActionListDTO actionList = answer(() -> CourseAPI.actions(aq, course.getActionsUrl(), uid, new CourseAPI.ActionCallback() {
			public void onCodeSuccess(String url, ActionListDTO o, AjaxStatus s) { got[0] = o; }
			public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { got[0] = c; }
			public void onError(String url, AjaxStatus s) { got[0] = s; }
		}));
		PostDTO posts = answer(() -> BusinessAPI.friendCircle(aq, 1, uid, new BusinessAPI.FriendCircleCallback() {
			public void onCodeSuccess(String url, PostDTO o, AjaxStatus s) { got[0] = o; }
			public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { got[0] = c; }
			public void onError(String url, AjaxStatus s) { got[0] = s; }
		}));
		WXShareDTO share = answer(() -> BusinessAPI.shareScoreRank(aq, 4, 1, uid, new BusinessAPI.ShareScoreCallback() {
			public void onCodeSuccess(String url, WXShareDTO o, AjaxStatus s) { got[0] = o; }
			public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { got[0] = c; }
			public void onError(String url, AjaxStatus s) { got[0] = s; }
		}));
		NotificationDTO notification = answer(() -> BusinessAPI.notification(aq, uid, new BusinessAPI.NotificationCallback() {
			public void onCodeSuccess(String url, NotificationDTO o, AjaxStatus s) { got[0] = o; }
			public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { got[0] = c; }
			public void onError(String url, AjaxStatus s) { got[0] = s; }
		}));

		// What the downloads leave behind: the picked picture, the course's videos on disk.
		String picture = file("picked.jpg");
		List<CourseActionDTO> actions = actionList.getActions();
		for (CourseActionDTO action : actions) {
			action.setIntroduceFilePath(file("intro" + action.getActionId() + ".mp4"));
			action.setPreviewFilePath(file("preview" + action.getActionId() + ".mp4"));
			action.setMainVideoFilePath(file("main" + action.getActionId() + ".mp4"));
			action.setBackgroundUrl(course.getCourseBg());
		}
		PostItemDTO post = null; // the first post with pictures in the friend circle, a friend's
		for (PostItemDTO p : posts.getPosts()) {
			if (post == null && p.getPics().length() > 0) {
				post = p;
			}
		}
		PostItemDTO shown = post;
		RegisterInfo reset = new RegisterInfo();
		reset.setPhone("13800000001");
		reset.setAuthcode("123456");
		CourseCommentData comments = new CourseCommentData(new ArrayList<CourseActionDTO>(actions));

		Navigator navigator = new Navigator(host);
		opens(MainActivity.class, navigator::navigateToMain);
		opens(LoginActivity.class, navigator::navigateToLogin);
		opens(RegisterActivity.class, navigator::navigateToRegister);
		opens(ForgotPasswordActivity.class, navigator::navigateToForgotPwd);
		opens(ResetPwdActivity.class, () -> navigator.navigateToResetPwdForResult(reset, 2000));
		opens(BMIActivity.class, navigator::navigateToBMI);
		opens(SignActivity.class, navigator::navigateToSign);
		opens(InfoDetailActivity.class, () -> navigator.navigateToInfoDetail(2));
		opens(AppSettingActivity.class, navigator::navigateToAppSetting);
		opens(PasswordActivity.class, navigator::navigateToPassword);
		opens(UserActivity.class, navigator::navigateToUser);
		opens(EditActivity.class, () -> navigator.navigateToEditForResult(EditActivity.MODE_NICK, user.getNickname(), EditActivity.MODE_NICK));
		opens(GymPlansActivity.class, navigator::navigateToGymPlans);
		opens(CourseSummaryActivity.class, () -> navigator.navigateToCourseSummary(course));
		opens(ActionPreviewActivity.class, () -> navigator.navigateToActionPreview(actions.get(0), course, new PlayListData(actions)));
		opens(VideoDownloadActivity.class, () -> navigator.navigateToVideoDownload(course, new PlayListData(actions)));
		opens(VideoPlayerActivity.class, () -> navigator.navigateToVideoPlayer(course, new PlayListData(actions)));
		opens(CourseCommentActivity.class, () -> navigator.navigateToCourseComment(course, comments));
		opens(EditPostActivity.class, () -> navigator.navigateToEditPost(comments, course));
		opens(EditPostActivity.class, () -> navigator.navigateToEditPost(null, null));
		opens(LandscapingPicActivity.class, () -> navigator.navigateToLandscapingPicForResult(new String[] { picture }, 0, 3));
		opens(LikeandCommentActivity.class, () -> navigator.navigateToLikeandComment(shown, 0, 1, 1));
		opens(FriendDetailActivity.class, () -> navigator.navigateToFriendDetail(shown.getUid()));
		opens(BigPortraitActivity.class, () -> navigator.navigateToBigPortrait(shown.getPortrait()));
		opens(GalleryActivity.class, () -> navigator.navigateToGallery(shown.getPics().split(";"), 0));
		opens(FriendActivity.class, () -> navigator.navigateToFriend(user.getFritotal()));
		opens(AddFriendActivity.class, navigator::navigateToAddFriend);
		opens(InviteFriendActivity.class, navigator::navigateToInviteFriend);
		opens(ShareActivity.class, () -> navigator.navigateToShare(share));
		opens(DailyActivity.class, () -> navigator.navigateToDaily(notification.getDaily().getUrl()));
		AccountManager.cleanFitter(); // as logging out does
		opens(WelcomeActivity.class, navigator::navigateToWelcome);
	}

	@After
	public void tearDown() {
		AQUtility.setExceptionHandler(null);
	}

	/** Runs the navigation, opens the screen it starts, lets its requests answer, then closes it. */
	private void opens(Class<? extends Activity> screen, Runnable navigation) throws Exception {
		navigation.run();
		Intent intent = nextStarted(host);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = TestSupport.open(intent);
		settle();
		assertEquals(screen.getSimpleName() + " threw handling an answer", "[]", thrown.toString());
		assertFalse(screen.getSimpleName() + " closed without handing on",
				activity.isFinishing() && shadowOf(host).peekNextStartedActivity() == null);
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		instrumentation.callActivityOnDestroy(activity);
		while (shadowOf(host).getNextStartedActivity() != null) {
			// screens it started itself
		}
	}

	/** Idles the main looper until no AQuery request has been running for a while. */
	private static void settle() throws InterruptedException {
		for (int i = 0, quiet = 0; i < 500 && quiet < 5; i++) {
			ShadowLooper.idleMainLooper();
			quiet = AbstractAjaxCallback.getActiveCount() == 0 ? quiet + 1 : 0;
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T answer(Runnable call) {
		got[0] = null;
		call.run();
		waitFor(() -> got[0] != null);
		assertFalse(String.valueOf(got[0]), got[0] instanceof CodeDTO || got[0] instanceof AjaxStatus);
		return (T) got[0];
	}

	/** A small picture on disk (the videos are never decoded here). */
	private String file(String name) throws Exception {
		File file = new File(host.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}
}
