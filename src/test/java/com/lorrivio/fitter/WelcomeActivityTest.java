package com.lorrivio.fitter;

import static com.lorrivio.fitter.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void startsWithItsThreeButtonsAndLetsAVisitorIn() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int id : new int[] { R.id.btn_login, R.id.btn_register, R.id.btn_visitor }) {
			assertEquals(View.VISIBLE, welcome.findViewById(id).getVisibility());
		}

		welcome.findViewById(R.id.btn_visitor).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertTrue(AccountManager.isLogined());
		assertTrue(AccountManager.isVisitor());
	}
}
