/*
 * Exercises the push path under Robolectric: deliver runs GCMIntentService on a REGISTRATION or
 * RECEIVE intent on the test thread, and tests then check the registration post and cookie,
 * notifications, badge broadcasts and the settings the page bridge reads and writes. lastBadge
 * walks recorded broadcasts from newest to oldest, returning the latest badge update or null.
 */
package norradex.zionseong;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	final Application app = RuntimeEnvironment.getApplication();

	static void deliver(Intent intent) {
		// handleIntent calls onHandleIntent directly, so the GCM base class dispatches the intent
		// and its effects are visible when deliver returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	Intent lastBadge() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction()))
				return sent.get(i);
		return null;
	}

	Object pushApp() {
		MainActivityTest.start(new Intent());
		return shadowOf(MainActivity.mWeb).getJavascriptInterface("PushApp");
	}

	@Test
	public void registrationIdIsPostedToTheServerAndSetAsCookie() throws Exception {
		BlockingQueue<String> posts = new LinkedBlockingQueue<>();
		// The test expects the registration page at localhost:8090/regist; a port already in use
		// makes create throw BindException, and length -1 sends headers with no body.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		server.createContext("/regist", exchange -> {
			posts.add(exchange.getRequestMethod() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			MainActivity activity = MainActivityTest.start(new Intent()).get();
			deliver(new Intent(REGISTRATION).putExtra("registration_id", "device-1"));
			shadowOf(Looper.getMainLooper()).idle();
			activity.regIDInsertTask.get(10, SECONDS);
			// poll returns null after 10 seconds without a post, which fails the comparison; the
			// body is form-encoded with a fixed type and community id.
			assertEquals("POST deviceId=device-1&type=A&communityId=1", posts.poll(10, SECONDS));
			assertTrue(CookieManager.getInstance().getCookie("http://localhost:8080/m")
					.contains("DeviceId=device-1"));

			// A second activity posts the same id with no new registration intent, because
			// GCMRegistrar kept it in shared preferences.
			MainActivityTest.start(new Intent()).get().regIDInsertTask.get(10, SECONDS);
			assertEquals("POST deviceId=device-1&type=A&communityId=1", posts.poll(10, SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void pushMessageIsNotifiedWithTheSoundAndVibrationSet() throws Exception {
		Object pushApp = pushApp();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// Starting the activity is expected to have sent a badge update already; otherwise
		// lastBadge returns null and this line throws.
		int badge = lastBadge().getIntExtra("badge_count", -1);

		// msg arrives percent-encoded with + for a space; the notification and tap intent are
		// expected to carry the decoded text.
		deliver(new Intent(RECEIVE).putExtra("msg", "%EC%98%88%EB%B0%B0+notice").putExtra("link", "/board/7"));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Zionseong", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("예배 notice", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("예배 notice", tap.getStringExtra("msg"));
		assertEquals("/board/7", tap.getStringExtra("link"));
		assertEquals(badge + 1, lastBadge().getIntExtra("badge_count", -1));

		MainActivityTest.call(pushApp, "setSound", new Class<?>[] { String.class }, "0");
		// With sound set to 0 the next notification keeps only vibration, and a count of 2 shows
		// it was added beside the first rather than replacing it.
		deliver(new Intent(RECEIVE).putExtra("msg", "quiet").putExtra("link", "/board/8"));
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
		assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(manager).getAllNotifications().get(1).defaults);
		assertEquals(badge + 2, lastBadge().getIntExtra("badge_count", -1));
	}

	@Test
	public void tappedNotificationLoadsItsLinkAndClearsTheBadge() {
		ActivityController<MainActivity> controller = MainActivityTest.start(new Intent());
		// As badgeNamesThisAppAndNeverDropsBelowZero shows, displayBadge(app, true, false) adds
		// one, so the tap below must bring the count back to 0.
		GCMIntentService.displayBadge(app, true, false);

		// Arriving through onNewIntent, a path-only link is loaded under the mobile site, and the
		// badge is expected to reset to 0.
		controller.newIntent(new Intent().putExtra("msg", "m").putExtra("link", "/board/7"));
		assertEquals("http://localhost:8080/m/board/7", MainActivityTest.loaded());
		assertEquals(0, lastBadge().getIntExtra("badge_count", -1));
	}

	@Test
	public void badgeNamesThisAppAndNeverDropsBelowZero() {
		// Expected trace: (false, true) resets the count to 0, each (true, false) adds 1 to reach
		// 2, and each (false, false) subtracts 1 but stops at 0, so three of them from 2 give 1,
		// 0, 0.
		GCMIntentService.displayBadge(app, false, true);
		GCMIntentService.displayBadge(app, true, false);
		GCMIntentService.displayBadge(app, true, false);
		Intent badge = lastBadge();
		assertEquals("norradex.zionseong", badge.getStringExtra("badge_count_package_name"));
		assertEquals("norradex.zionseong.MainActivity", badge.getStringExtra("badge_count_class_name"));
		assertEquals(2, badge.getIntExtra("badge_count", -1));

		GCMIntentService.displayBadge(app, false, false);
		assertEquals(1, lastBadge().getIntExtra("badge_count", -1));
		GCMIntentService.displayBadge(app, false, false);
		GCMIntentService.displayBadge(app, false, false);
		assertEquals(0, lastBadge().getIntExtra("badge_count", -1));
	}

	@Test
	public void siteReadsAndChangesPushSettings() throws Exception {
		Object pushApp = pushApp();
		Class<?>[] none = {};
		Class<?>[] text = { String.class };
		// Settings read as the string 1 for on; the bridge passes and returns strings.
		assertEquals("1", MainActivityTest.call(pushApp, "getSound", none));
		assertEquals("1", MainActivityTest.call(pushApp, "getVibrate", none));

		MainActivityTest.call(pushApp, "setSound", text, "0");
		MainActivityTest.call(pushApp, "setVibrate", text, "0");
		assertEquals("0", MainActivityTest.call(pushApp, "getSound", none));
		assertEquals("0", MainActivityTest.call(pushApp, "getVibrate", none));
	}

	@Test
	public void badgeCountIsKeptInPushDb() {
		int stored = BadgeSQL.getBadge();
		PushCount.increase().execute();
		assertEquals(stored + 1, BadgeSQL.getBadge());

		// decrease is called stored + 2 times, more than the count, then one more decrease is
		// executed; both the in-memory and the stored counts must end at 0, not below.
		for (int i = 0; i <= stored + 1; i++)
			PushCount.decrease();
		PushCount.decrease().execute();
		assertEquals(0, PushCount.getBadge());
		assertEquals(0, BadgeSQL.getBadge());
	}
}
