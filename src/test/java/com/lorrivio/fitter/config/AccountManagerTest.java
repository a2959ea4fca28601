/*
 * Robolectric tests of AccountManager's login and visitor checks, which read the user saved
 * through saveOrUpdateFitter. Each test begins with nothing saved, because Robolectric resets app
 * storage between tests.
 */
package com.lorrivio.fitter.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrivio.fitter.api.dto.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login state rules, through the SharedPreferences that the app itself writes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	private static UserDTO user(String token, String mobile) {
		UserDTO user = new UserDTO();
		user.setAccesstoken(token);
		user.setMobile(mobile);
		return user;
	}

	@Test
	public void loginStateFollowsTheSavedToken() {
		assertFalse("nothing saved", AccountManager.isLogined());
		AccountManager.saveOrUpdateFitter(user("", "13800000000"));
		assertFalse("empty token", AccountManager.isLogined());
		AccountManager.saveOrUpdateFitter(user("N/A", "13800000000"));
		assertFalse("N/A token", AccountManager.isLogined());
		AccountManager.saveOrUpdateFitter(user("42", "13800000000"));
		assertTrue(AccountManager.isLogined());
		assertEquals("13800000000", AccountManager.getFitter().getMobile());

		// cleanFitter ends the login but leaves the rest of the saved user, such as the mobile.
		AccountManager.cleanFitter();
		assertFalse(AccountManager.isLogined());
		assertEquals("the rest of the user stays", "13800000000", AccountManager.getFitter().getMobile());
	}

	@Test
	public void aUserWithoutAPhoneNumberIsAVisitor() {
		// No saved user, or a user with an empty mobile, is a visitor, whatever the token.
		assertTrue("nothing saved", AccountManager.isVisitor());
		AccountManager.saveOrUpdateFitter(user("7", ""));
		assertTrue(AccountManager.isVisitor());
		AccountManager.saveOrUpdateFitter(user("7", "13800000000"));
		assertFalse(AccountManager.isVisitor());
	}
}
