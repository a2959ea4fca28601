package com.lorrivio.fitter.api;

import static com.lorrivio.fitter.TestSupport.visitor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.TestSupport.Reply;
import com.lorrivio.fitter.api.callback.FileDownloadCallBack;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.CommentDTO;
import com.lorrivio.fitter.api.dto.CommentItemDTO;
import com.lorrivio.fitter.api.dto.LikeDTO;
import com.lorrivio.fitter.api.dto.LikeItemDTO;
import com.lorrivio.fitter.api.dto.PostDTO;
import com.lorrivio.fitter.api.dto.PostItemDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Posts, likes and comments, through BusinessAPI as the friend-circle screens call it, by new visitors.
 */
@RunWith(RobolectricTestRunner.class)
public class PostApiTest {

	private AQuery aq;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		aq = new AQuery(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aLikeCountsOncePerUserAndCommentsAreCounted() {
		String author = visitor();
		String friend = visitor();
		PostItemDTO post = post(author, "第一次打卡");
		assertEquals("", post.getPics());
		assertEquals(author, post.getUid());

		LikeItemDTO like = doLike(post.getId(), friend).ok();
		assertEquals(friend, like.getLikerid());
		doLike(post.getId(), friend).refusal();
		doLike(post.getId(), author).ok();
		List<LikeItemDTO> likes = likes(post.getId(), friend).ok().getLikes();
		assertEquals(2, likes.size());
		assertEquals("newest first", author, likes.get(0).getLikerid());

		doComment(post.getId(), "加油", friend).ok();
		List<CommentItemDTO> comments = comments(post.getId(), author).ok().getComments();
		assertEquals(1, comments.size());
		assertEquals(friend, comments.get(0).getCommenterid());
		assertEquals("加油", comments.get(0).getContent());

		PostItemDTO seen = posts(author).ok().getPosts().get(0);
		assertEquals(post.getId(), seen.getId());
		assertEquals(2, seen.getLikeCount());
		assertEquals(1, seen.getCommentCount());
	}

	@Test
	public void onlyItsAuthorDeletesAPostAndThenItIsGone() {
		String author = visitor();
		String other = visitor();
		int id = post(author, "马上删掉").getId();

		assertEquals("只能删除自己的帖子", deleteTopic(id, other).refusal());
		deleteTopic(id, author).ok();
		for (PostItemDTO p : posts(author).ok().getPosts()) {
			assertNotEquals(id, p.getId());
		}
		deleteTopic(id, author).refusal();
	}

	@Test
	public void aPictureGoesUpAsMultipartAndComesBackFromItsPath() throws Exception {
		String author = visitor();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
		byte[] bytes = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, '\r', '\n', '-', '-', (byte) 0xD9 };
		Files.write(picture.toPath(), bytes);
		PostItemDTO post = post(author, "带图", picture.getPath());
		assertFalse("one picture", post.getPics().contains(";"));
		File[] got = new File[1];
		new DownloadManager(RuntimeEnvironment.getApplication()).downloadFile("http://admin.example" + post.getPics(), 0,
				new FileDownloadCallBack() {
					@Override public void onFileDownloaded(String url, File file) { got[0] = file; }
				});
		TestSupport.waitFor(() -> got[0] != null);
		assertArrayEquals(bytes, Files.readAllBytes(got[0].toPath()));
	}

	/** A post (form-urlencoded without pictures, else multipart), read back as the author's newest. */
	private PostItemDTO post(String author, String text, String... pictures) {
		Reply<CodeDTO> r = new Reply<CodeDTO>();
		BusinessAPI.sendPost(aq, text, pictures, author, new BusinessAPI.SendPostCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		r.ok();
		PostItemDTO post = posts(author).ok().getPosts().get(0);
		assertEquals(text, post.getContent());
		return post;
	}

	/** The author's own posts, page 1, as MePostFragment loads them. */
	private Reply<PostDTO> posts(String author) {
		Reply<PostDTO> r = new Reply<PostDTO>();
		BusinessAPI.selfPost(aq, 1, author, new BusinessAPI.SelfPostCallback() {
			@Override public void onCodeSuccess(String url, PostDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<LikeItemDTO> doLike(int tid, String user) {
		Reply<LikeItemDTO> r = new Reply<LikeItemDTO>();
		BusinessAPI.doLike(aq, tid, user, new BusinessAPI.DoLikeCallback() {
			@Override public void onCodeSuccess(String url, LikeItemDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<LikeDTO> likes(int tid, String user) {
		Reply<LikeDTO> r = new Reply<LikeDTO>();
		BusinessAPI.like(aq, tid, user, new BusinessAPI.LikeCallback() {
			@Override public void onCodeSuccess(String url, LikeDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<CommentItemDTO> doComment(int tid, String text, String user) {
		Reply<CommentItemDTO> r = new Reply<CommentItemDTO>();
		BusinessAPI.doComment(aq, tid, text, user, new BusinessAPI.DoCommentCallback() {
			@Override public void onCodeSuccess(String url, CommentItemDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<CommentDTO> comments(int tid, String user) {
		Reply<CommentDTO> r = new Reply<CommentDTO>();
		BusinessAPI.comment(aq, tid, 1, user, new BusinessAPI.CommentCallback() {
			@Override public void onCodeSuccess(String url, CommentDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<CodeDTO> deleteTopic(int tid, String user) {
		Reply<CodeDTO> r = new Reply<CodeDTO>();
		BusinessAPI.deleteTopic(aq, tid, user, new BusinessAPI.DeleteTopicCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}
}
