package com.lorrivio.fitter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.lorrivio.fitter.api.AccountAPI;
import com.lorrivio.fitter.api.SecurityAPI;
import com.lorrivio.fitter.api.dto.CodeDTO;
import com.lorrivio.fitter.api.dto.UserDTO;
import com.lorrivio.fitter.config.AccountManager;
import com.lorrivio.fitter.network.CodeCallBack;
import com.lorrivio.fitter.network.JHttpManager;
import com.lorrivio.fitter.util.JSONUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import fitter.server.FitterServer;

/**
 * What the tests share: the server stand-in, waiting for AQuery's answers, users, and the next screen.
 */
@DoNotInstrument
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the server stand-in once and opens ButterKnife's click gate. */
	public static void startServer() throws Exception {
		// Every @Before calls this, and startOnce keeps a single server across all tests.
		FitterServer.startOnce(System.getProperty("javax.net.ssl.trustStore"));
		// ButterKnife reopens its static click gate on the looper's next run, which never comes after a click that ends a test.
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
	}

	/**
	 * AQuery answers on the main looper: idles it until the condition holds, at most 20 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// 1000 rounds of 20 ms is 20 s. The condition is checked before each idle, so one that
		// already holds costs no wait.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is kept and the loop goes on.
				Thread.currentThread().interrupt();
			}
		}
		// The final check also passes a condition that became true on the last idle.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Waits for the activity to start another screen and returns its intent.
	 */
	public static Intent nextStarted(Activity activity) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent. next[0] keeps it once seen, so the final
		// check does not poll again and find nothing.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Starts the screen an intent names, as the system would.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The intent must be explicit. An implicit one has no component and fails here.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** What an API callback got: the DTO on onCodeSuccess, the server's refusal on onCodeFailure, or the HTTP error. */
	private static final class Reply<T> {
		T dto;
		CodeDTO refused;
		int httpError;

		/** Waits for the answer and returns the DTO. */
		T ok() {
			// Any of the three outcomes ends the wait. httpError 0 means no error has arrived yet.
			waitFor(() -> dto != null || refused != null || httpError != 0);
			assertNotNull(refused != null ? "refused: " + refused.getMsg() : "HTTP " + httpError, dto);
			return dto;
		}
	}

	/** A mobile number no user has yet. */
	public static String newMobile() {
		// Example: 123456789012 µs mod 10^8 gives 56789012, so the number is "13956789012", 11
		// digits.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** Registers a new mobile with password fitter123 as RegisterActivity does, with the code from the server's SMS log. */
	public static UserDTO register() {
		AQuery aq = new AQuery(RuntimeEnvironment.getApplication());
		String mobile = newMobile();
		Reply<CodeDTO> sent = new Reply<CodeDTO>();
		SecurityAPI.authcode(aq, mobile, new SecurityAPI.AuthCallback() {
			@Override public void onCodeSuccess(String url, CodeDTO dto, AjaxStatus s) { sent.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { sent.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { sent.httpError = s.getCode(); }
		});
		sent.ok();
		Reply<UserDTO> user = new Reply<UserDTO>();
		// The code must be read after authcode has succeeded, or the log may not hold it yet.
		AccountAPI.register(aq, mobile, FitterServer.lastCode(mobile), "02:00:00:00:00:00", "fitter123", new AccountAPI.RegisterCallback() {
			@Override public void onCodeSuccess(String url, UserDTO dto, AjaxStatus s) { user.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { user.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { user.httpError = s.getCode(); }
		});
		return user.ok();
	}

	/** Registers a new user and saves it in AccountManager as login does. */
	public static UserDTO logInNewUser() {
		UserDTO user = register();
		// From here on AccountManager.getFitter() returns this user, which me() and the screens
		// rely on.
		AccountManager.saveOrUpdateFitter(user);
		return user;
	}

	/** Logs a seeded user (password fitter123) in and saves it in AccountManager as login does. */
	public static UserDTO logIn(String mobile) {
		Reply<UserDTO> user = new Reply<UserDTO>();
		AccountAPI.login(new AQuery(RuntimeEnvironment.getApplication()), mobile, "fitter123", new AccountAPI.LoginCallback() {
			@Override public void onCodeSuccess(String url, UserDTO dto, AjaxStatus s) { user.dto = dto; }
			@Override public void onCodeFailure(String url, CodeDTO c, AjaxStatus s) { user.refused = c; }
			@Override public void onError(String url, AjaxStatus s) { user.httpError = s.getCode(); }
		});
		UserDTO dto = user.ok();
		AccountManager.saveOrUpdateFitter(dto);
		return dto;
	}

	/** The texts of the view with this id in each row the list shows. */
	public static List<String> shown(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		// Only rows laid out as children are read. Items scrolled out of view are not included.
		for (int i = 0; i < list.getChildCount(); i++) {
			View text = list.getChildAt(i).findViewById(id);
			if (text instanceof TextView) {
				out.add(((TextView) text).getText().toString());
			}
		}
		return out;
	}

	/** The newest of the user's posts, as the server has it. */
	public static JSONObject topic(String token) {
		return JSONUtil.getJsonObjByIndex(JSONUtil.getJsonArrays(call("https://server.example/user/get_topic", token), "elem"), 0);
	}

	/** Posts through the old screens' client and returns the server's answer. */
	public static JSONObject call(String url, String token, Object... keysAndValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Arguments come in key/value pairs. An odd count throws, and a repeated key keeps its
		// last value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		final JSONObject[] answer = new JSONObject[1];
		// Only callBack fills the answer. handleCallBack is left empty.
		JHttpManager.initWithContext(RuntimeEnvironment.getApplication()).post(params, url, new CodeCallBack() {
			@Override
			public void callBack(JSONObject obj) {
				answer[0] = obj;
			}

			@Override
			public void handleCallBack(JSONObject obj) {
			}
		}, token);
		// A request whose callBack never fires fails with "timed out" after 20 s.
		waitFor(() -> answer[0] != null);
		return answer[0];
	}
}
