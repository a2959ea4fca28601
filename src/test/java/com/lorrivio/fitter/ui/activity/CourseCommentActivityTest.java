package com.lorrivio.fitter.ui.activity;

import static com.lorrivio.fitter.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivio.fitter.R;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.api.dto.CourseActionDTO;
import com.lorrivio.fitter.ui.model.CourseCommentData;
import com.lorrivio.fitter.ui.model.PlayListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Course comment, opened by the player at the end of a course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentActivityTest {

	@Before
	public void setUp() throws Exception {
		CourseSummaryActivityTest.begin();
	}

	@Test
	public void listsThePlayedActionsAndSharesReplaysOrInvites() throws Exception {
		CourseCommentActivity comment = open(VideoPlayerActivityTest.playThrough(VideoPlayerActivityTest.openPlayer()));
		assertEquals("晨间唤醒", ((TextView) comment.findViewById(R.id.title)).getText().toString());
		ListView list = comment.findViewById(R.id.action_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("徒手深蹲", ((TextView) CourseSummaryActivityTest.shown(list, 2, R.id.action_name)).getText().toString());
		CourseSummaryActivityTest.shown(list, 0, R.id.feel_good).performClick();

		comment.findViewById(R.id.invite).performClick();
		assertEquals(InviteFriendActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());

		comment.findViewById(R.id.share).performClick();
		Intent share = shadowOf(comment).getNextStartedActivity();
		List<CourseActionDTO> played = ((CourseCommentData) share.getSerializableExtra("comment_list")).getCommentList();
		assertEquals(1, played.get(0).getFeelId());
		assertEquals(0, played.get(1).getFeelId());
		int seconds = played.get(0).getPlayDuration() + played.get(1).getPlayDuration() + played.get(2).getPlayDuration();
		EditPostActivity post = open(share);
		assertEquals("我刚刚练习了《晨间唤醒》课程，运动时间为：" + seconds + "秒!",
				((EditText) post.findViewById(R.id.edit_text_content)).getText().toString());

		comment.findViewById(R.id.doAgain).performClick();
		Intent again = shadowOf(comment).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(3, ((PlayListData) again.getSerializableExtra("action_datas")).getList().size());
		assertTrue(comment.isFinishing());
	}
}
