package com.belnovia.ifollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		ApiStandIn.start();
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(MainActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static CheckBox box(MainActivity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	private static void type(MainActivity activity, String username, String password) {
		((EditText) activity.findViewById(R.id.username)).setText(username);
		((EditText) activity.findViewById(R.id.password)).setText(password);
	}

	/** 输入用户名和密码，点击登录，返回启动的Activity */
	private static Intent logIn(MainActivity activity, String username, String password) {
		type(activity, username, password);
		activity.findViewById(R.id.login).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherShowsTheLoginScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch)
				.setup().get();
		assertEquals("用户名", ((EditText) activity.findViewById(R.id.username)).getHint().toString());
		assertEquals("密码", ((EditText) activity.findViewById(R.id.password)).getHint().toString());
		assertEquals("登录", ((Button) activity.findViewById(R.id.login)).getText().toString());
		assertEquals("取消", ((Button) activity.findViewById(R.id.cancel)).getText().toString());
		assertFalse(box(activity, R.id.rempsw).isChecked());
		assertFalse(box(activity, R.id.autologin).isChecked());
	}

	@Test
	public void logInStartsHomeOnlyWithTheRightPassword() {
		MainActivity activity = start();
		assertNull(logIn(activity, "alice", "wrong"));
		Intent home = logIn(activity, "alice", "secret");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("alice", home.getStringExtra("name"));
		assertEquals(ApiStandIn.AUTH, home.getStringExtra("auth"));
	}

	@Test
	public void rememberedPasswordFillsTheNextStart() {
		MainActivity activity = start();
		type(activity, "alice", "secret");
		box(activity, R.id.rempsw).setChecked(true);

		MainActivity next = start();
		assertEquals("alice", text(next, R.id.username));
		assertEquals("secret", text(next, R.id.password));
		assertTrue(box(next, R.id.rempsw).isChecked());
		box(next, R.id.rempsw).setChecked(false);
		MainActivity last = start();
		assertFalse(box(last, R.id.rempsw).isChecked());
		assertEquals("", text(last, R.id.password));
	}

	/** 记住密码并选中自动登录，返回下一次启动的Activity */
	private static MainActivity startAfterAutoLogin(String password) {
		MainActivity activity = start();
		type(activity, "alice", password);
		box(activity, R.id.rempsw).setChecked(true);
		box(activity, R.id.autologin).setChecked(true);
		return start();
	}

	@Test
	public void autoLoginGoesStraightToHomeOnce() {
		MainActivity next = startAfterAutoLogin("secret");
		Intent home = shadowOf(next).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("alice", home.getStringExtra("name"));
		assertEquals(ApiStandIn.AUTH, home.getStringExtra("auth"));
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void autoLoginWithAWrongPasswordStaysOnTheLoginScreen() {
		assertNull(shadowOf(startAfterAutoLogin("wrong")).getNextStartedActivity());
	}
}
