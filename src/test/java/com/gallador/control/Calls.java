package com.gallador.control;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserValiCode;
import com.gallador.standin.ServerStandIn;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: sends one request the way a screen does (controller.sendRequest) and idles the main
 * looper until the controller's listener gets the answer code: controller, business thread, business
 * class, server stand-in and back to CommListener.execute.
 */
final class Calls {

	private static int sCount;

	private Calls() {
	}

	static Bundle call(BaseController controller, int request, Bundle args, final int answer) throws Exception {
		ServerStandIn.start();
		final Bundle[] got = new Bundle[1];
		controller.setCommandListener(new CommListener() {
			@Override
			public void execute(int what, Bundle bundle) {
				if (what == answer) {
					got[0] = bundle;
				}
			}
		});
		controller.sendRequest(request, args, RuntimeEnvironment.getApplication());
		for (long end = System.currentTimeMillis() + 20000; got[0] == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertNotNull("no answer " + answer + " to request " + request, got[0]);
		return got[0];
	}

	static Bundle args(Object... keysAndValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String key = (String) keysAndValues[i];
			Object value = keysAndValues[i + 1];
			if (value instanceof Integer) {
				b.putInt(key, (Integer) value);
			} else if (value instanceof String) {
				b.putString(key, (String) value);
			} else {
				b.putSerializable(key, (java.io.Serializable) value);
			}
		}
		return b;
	}

	static ResultWithMessage status(Bundle answer) {
		return (ResultWithMessage) answer.getSerializable("status");
	}

	/** A name no other test uses in this JVM (the stand-in keeps its state for the whole run). */
	static synchronized String newName() {
		return "兵" + (System.nanoTime() % 100000) + "_" + (++sCount);
	}

	/** Registers through the registration screen's two requests: captcha (400801), then register (400201). */
	static ResultWithMessage register(String name, String password) throws Exception {
		UserValiCode code = (UserValiCode) call(new UserController(), 400801, args(), 400804).getSerializable("code");
		User user = new User();
		user.setUserName(name);
		user.setPassword(password);
		user.setTelNumber("13800138000");
		user.setEmail("a@mail.example");
		user.setGUID(code.getGUID());
		user.setValiCode(ServerStandIn.captchaCode(code.getGUID()));
		return status(call(new UserController(), 400201, args("user", user), 400204));
	}

	/** Logs in as the login screen does (400101); the answer's user carries the token. */
	static Bundle login(String name, String password) throws Exception {
		return call(new UserController(), 400101, args("userName", name, "passWord", password), 400104);
	}

	/** A new registered user, logged in: new users have no gold. */
	static User newUser() throws Exception {
		String name = newName();
		register(name, "secret1");
		return (User) login(name, "secret1").getSerializable("user");
	}
}
