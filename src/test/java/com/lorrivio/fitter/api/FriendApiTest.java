package com.lorrivio.fitter.api;

import static com.lorrivio.fitter.TestSupport.newMobile;
import static com.lorrivio.fitter.TestSupport.register;
import static org.junit.Assert.assertEquals;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.TestSupport;
import com.lorrivio.fitter.TestSupport.Reply;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.SearchFriendDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.api.dto.UserInfoDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Friends: search by mobile, add, the relationship, delete; through BusinessAPI as the friend screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendApiTest {

	private AQuery aq;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		aq = new AQuery(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aFriendIsFoundByMobileAddedAndDeleted() {
		String me = register().getAccesstoken();
		UserDTO other = register();
		String friend = other.getAccesstoken();

		SearchFriendDTO found = search(other.getMobile(), me).ok();
		assertEquals(friend, found.getUid());
		assertEquals(other.getNickname(), found.getNickname());
		search(newMobile(), me).refusal();

		addFriend(me, me).refusal();
		addFriend(friend, me).ok();
		UserInfoDTO info = userInfo(friend, me).ok();
		assertEquals(1, info.getRelationship());
		assertEquals(1, info.getFritotal());

		delFriend(friend, me).ok();
		assertEquals(0, userInfo(friend, me).ok().getRelationship());
		delFriend(friend, me).refusal();
	}

	private Reply<SearchFriendDTO> search(String mobile, String user) {
		Reply<SearchFriendDTO> r = new Reply<SearchFriendDTO>();
		BusinessAPI.searchFriend(aq, mobile, user, new BusinessAPI.SearchFriendCallback() {
			@Override public void onCodeSuccess(String url, SearchFriendDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<CodeDTO> addFriend(String uids, String user) {
		Reply<CodeDTO> r = new Reply<CodeDTO>();
		BusinessAPI.addFriend(aq, uids, user, new BusinessAPI.AddFriendCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<UserInfoDTO> userInfo(String uid, String user) {
		Reply<UserInfoDTO> r = new Reply<UserInfoDTO>();
		BusinessAPI.getUserInfo(aq, uid, user, new BusinessAPI.GetUserInfoCallback() {
			@Override public void onCodeSuccess(String url, UserInfoDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}

	private Reply<CodeDTO> delFriend(String uid, String user) {
		Reply<CodeDTO> r = new Reply<CodeDTO>();
		BusinessAPI.delFriend(aq, uid, user, new BusinessAPI.DelFriendCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO dto, AjaxStatus s) { r.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { r.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { r.httpError = s.getCode(); }
		});
		return r;
	}
}
