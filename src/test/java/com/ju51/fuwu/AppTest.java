package com.ju51.fuwu;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.jwy.ju51.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric, its screens talk over real HTTP to the
 * API replacement server (stubs/server), started in-process on AppConstants.SERVER.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		server.ApiServer.start();
		server.ApiServer.reset();
		// each test is a fresh start of the app's process: nothing kept in memory from another
		java.lang.reflect.Field cache = com.lidroid.xutils.http.HttpHandler.class.getDeclaredField("CACHE");
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		// What the splash leaves behind for the screens that a test opens directly: the issued
		// token and the picture domain (the start itself is StartTest's).
		try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(AppConstants.TOKEN_URL).openStream(), "UTF-8")) {
			AppConstants.currentEnvironment = "OAuth2 " + new org.json.JSONObject(in.useDelimiter("\\A").next()).getString("access_token");
		}
	}

	/** Logs in through LoginActivity as the user would; returns the user the app keeps. */
	public static UserLogin.User logIn(String userName, String password) {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText(userName);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_login_button).performClick();
		waitFor("the login", login::isFinishing);
		return CacheUtils.getCachedUser(login);
	}

	/**
	 * The system's part that Robolectric leaves out: a service is created when a screen binds it
	 * (the binding is served by the service built here, created once the screen is up) or starts it.
	 */
	/** Robolectric also lists a bound service among the started ones: those are served above. */
	private static final java.util.Set<String> boundServices = new java.util.HashSet<>();

	private static List<ServiceController<?>> serveBindings(Class<? extends Activity> screen) {
		List<ServiceController<?>> bound = new ArrayList<>();
		if (screen == com.ju51.fuwu.activity.tianqiyuyin.WeatherIndexActivity.class)
			bound.add(bindable(com.ju51.fuwu.service.WeatherService.class));
		if (screen == com.ju51.fuwu.activity.HomeActivity.class)
			bound.add(bindable(com.ju51.fuwu.service.BaiduService.class));
		return bound;
	}

	private static ServiceController<?> bindable(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		ServiceController<? extends Service> service = Robolectric.buildService(cls, intent);
		boundServices.add(cls.getName());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.get().onBind(intent));
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		return service;
	}

	private static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (boundServices.contains(intent.getComponent().getClassName()))
				continue;
			try {
				Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper, letting its clock move, until the condition holds (15 s at most). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			runStartedServices();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until every request sent so far has been answered and its answer handled. */
	public static void waitForRequests() {
		java.util.concurrent.ThreadPoolExecutor executor;
		try {
			java.lang.reflect.Field field = com.lidroid.xutils.HttpUtils.class.getDeclaredField("EXECUTOR");
			field.setAccessible(true);
			executor = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		waitFor("the requests", () -> executor.getTaskCount() == executor.getCompletedTaskCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Types into a field that has the focus, as the user would, once the screen's requests are answered: a live
	 * search answers each keystroke, late answers included.
	 */
	public static void type(Activity screen, int field, String text) {
		waitForRequests();
		EditText input = (EditText) screen.findViewById(field);
		shadowOf(screen).setCurrentFocus(input);
		input.setText(text);
	}

	/** Creates, starts and resumes a screen the way the system would for this intent. */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		List<ServiceController<?>> bound = serveBindings(screen);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		for (ServiceController<?> service : bound)
			service.create();
		System.out.println("screen: " + screen.getSimpleName());
		return activity;
	}

	public static <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent());
	}

	/** Waits for the screen that `from` starts next and launches it with that intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		final Intent[] started = new Intent[1];
		waitFor(expected.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
				&& started[0].getComponent().getClassName().equals(expected.getName()));
		return launch(expected, started[0]);
	}

	/** Taps row `position` of a list as the user would. */
	public static void tapRow(AdapterView<?> list, int position) {
		waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
