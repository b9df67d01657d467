/*
 * Drives MainActivity under Robolectric and checks what it loads in its WebView, which activities
 * it starts and how its views change. Each test builds a fresh activity through start, then reads
 * results through shadows: loaded drains the main looper before reading the last loaded URL,
 * nextStarted pops one recorded started intent, and call reaches methods not visible at compile
 * time by reflection. All tests read the WebView through the static MainActivity.mWeb, so after
 * several starts it belongs to the latest activity.
 */
package norradex.zionseong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Browser;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String MOBILE = "http://localhost:8080/m";

	/**
	 * setup runs create, start, postCreate, resume and visible in order, so the views exist and
	 * the first page load has been requested when this returns.
	 */
	static ActivityController<MainActivity> start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static String loaded() {
		// Idling first lets anything the activity queued on the main thread run, so loads queued
		// there are counted before the last URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(MainActivity.mWeb).getLastLoadedUrl();
	}

	static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
		// getMethod finds only public methods, inherited ones included; setAccessible lets invoke
		// succeed even when the target's own class is not public.
		Method method = target.getClass().getMethod(name, types);
		method.setAccessible(true);
		return method.invoke(target, args);
	}

	static Intent nextStarted() {
		// Each call removes and returns the oldest intent recorded as started on the application,
		// or null when none is left, so a test reads them in order.
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startLoadsTheMobileSiteOrAWebLink() {
		start(new Intent(Intent.ACTION_MAIN));
		assertEquals(MOBILE + "/", loaded());

		start(new Intent().putExtra("link", "https://example.org/notice"));
		assertEquals("https://example.org/notice", loaded());

		// A path-only link at launch still gives the home page, whereas PushTest expects such a
		// link arriving through onNewIntent to load under MOBILE.
		start(new Intent().putExtra("link", "/board/1"));
		assertEquals(MOBILE + "/", loaded());
	}

	@Test
	public void bottomButtonsLoadTheirSites() {
		Activity activity = start(new Intent()).get();
		activity.findViewById(R.id.btnPC).performClick();
		assertEquals("http://localhost:8080", loaded());
		activity.findViewById(R.id.btnSet).performClick();
		assertEquals(MOBILE + "/setting", loaded());
		activity.findViewById(R.id.btnHome).performClick();
		assertEquals(MOBILE, loaded());
	}

	@Test
	public void menuButtonHidesAndShowsTheBottomMenu() {
		Activity activity = start(new Intent()).get();
		ImageButton btnMenu = activity.findViewById(R.id.btnMenu);
		View bottom = activity.findViewById(R.id.bottom_layout);

		btnMenu.performClick();
		// Advancing the looper a second runs delayed work the click started, so visibility is
		// checked after it settles rather than midway.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, bottom.getVisibility());
		assertEquals(R.drawable.menu_hide, shadowOf(btnMenu.getDrawable()).getCreatedFromResId());

		btnMenu.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(R.drawable.menu_show, shadowOf(btnMenu.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void kakaoButtonSendsTheLinkMessageToKakaoTalk() {
		start(new Intent()).get().findViewById(R.id.btnKakao).performClick();
		// The KakaoLink stub puts each message part in a query parameter of a kakaolink: URI, so
		// every part can be read back from the started intent's data.
		Intent sent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		Uri message = sent.getData();
		assertEquals("Zionseong church community", message.getQueryParameter("text"));
		assertEquals("http://localhost:8080/m/images/kakao.png", message.getQueryParameter("image"));
		assertEquals("280", message.getQueryParameter("imageWidth"));
		assertEquals("90", message.getQueryParameter("imageHeight"));
		assertEquals("Open the site", message.getQueryParameter("buttonText"));
		assertEquals(MOBILE + "/kakao/1", message.getQueryParameter("buttonUrl"));
	}

	@Test
	public void pushAppGoLoadsTheUrl() throws Exception {
		start(new Intent());
		// The shadow returns the object registered under this bridge name, or null if the activity
		// used another name, which would make call throw NullPointerException.
		Object pushApp = shadowOf(MainActivity.mWeb).getJavascriptInterface("PushApp");
		call(pushApp, "go", new Class<?>[] { String.class }, MOBILE + "/notice");
		assertEquals(MOBILE + "/notice", loaded());
	}

	@Test
	public void linksInThePage() {
		start(new Intent());
		WebViewClient client = shadowOf(MainActivity.mWeb).getWebViewClient();

		// A tel: link is refused: the client claims it, shows a toast and loads nothing, so the
		// page stays at the launch URL.
		assertTrue(client.shouldOverrideUrlLoading(MainActivity.mWeb, "tel:0212345678"));
		assertEquals("앱에서는 지원하지 않습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(MOBILE + "/", loaded());

		assertTrue(client.shouldOverrideUrlLoading(MainActivity.mWeb, "rtsp://localhost/live.sdp"));
		assertEquals(Uri.parse("rtsp://localhost/live.sdp"), nextStarted().getData());

		// For an intent: URI the started intent carries the address before #Intent; with activity
		// checks still off, it counts as started although no scanner is installed.
		assertTrue(client.shouldOverrideUrlLoading(MainActivity.mWeb,
				"intent:zxing://scan/#Intent;package=com.google.zxing.client.android;end"));
		assertEquals(Uri.parse("zxing://scan/"), nextStarted().getData());

		// Because the test calls the client directly, the recorded load here can only come from
		// the client calling loadUrl itself before returning false.
		assertFalse(client.shouldOverrideUrlLoading(MainActivity.mWeb, MOBILE + "/board"));
		assertEquals(MOBILE + "/board", loaded());

		assertTrue(client.shouldOverrideUrlLoading(MainActivity.mWeb, "https://example.org/page"));
		assertEquals(Uri.parse("https://example.org/page"), nextStarted().getData());
		assertEquals(MOBILE + "/board", loaded());

		// A store activity for market: links plus activity checks make startActivity throw
		// ActivityNotFoundException for the unresolvable exampleapp: intent, so the expected
		// fallback is a market details intent for the named package.
		Application app = RuntimeEnvironment.getApplication();
		ComponentName store = new ComponentName("com.android.vending", "Store");
		IntentFilter storeFilter = new IntentFilter(Intent.ACTION_VIEW);
		storeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		storeFilter.addDataScheme("market");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, storeFilter);
		shadowOf(app).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(MainActivity.mWeb,
				"intent:exampleapp://open#Intent;package=org.example.app;end"));
		assertEquals(Uri.parse("market://details?id=org.example.app"), nextStarted().getData());
	}

	@Test
	public void fileChooserHandsThePickedUriToThePage() throws Exception {
		MainActivity activity = start(new Intent()).get();
		WebChromeClient client = shadowOf(MainActivity.mWeb).getWebChromeClient();
		// Starting from Uri.EMPTY rather than null lets the later assertNull prove the page
		// callback was called with null on cancel.
		AtomicReference<Uri> picked = new AtomicReference<>(Uri.EMPTY);
		ValueCallback<Uri> page = picked::set;
		Class<?>[] types = { ValueCallback.class, String.class, String.class };
		Uri photo = Uri.parse("content://media/external/images/1");

		// WebChromeClient does not declare the three-argument openFileChooser, so it is reached by
		// reflection on the client's own class.
		call(client, "openFileChooser", types, page, "image/*", "");
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(photo, picked.get());

		call(client, "openFileChooser", types, page, "image/*", "");
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled pick with no data intent is expected to reach the callback as null,
		// replacing the earlier photo.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertNull(picked.get());
	}

	@Test
	public void fullscreenVideoShowsInTargetViewUntilBack() {
		MainActivity activity = start(new Intent()).get();
		FrameLayout target = activity.findViewById(R.id.target_view);
		View content = activity.findViewById(R.id.main_content);
		View video = new View(activity);
		AtomicBoolean hidden = new AtomicBoolean();

		// Full-screen video is expected to move into target_view and hide main_content; the lambda
		// records whether the activity later calls onCustomViewHidden.
		shadowOf(MainActivity.mWeb).getWebChromeClient().onShowCustomView(video, () -> hidden.set(true));
		assertEquals(video, target.getChildAt(0));
		assertEquals(View.VISIBLE, target.getVisibility());
		assertEquals(View.GONE, content.getVisibility());

		// While a custom view is shown, back is expected to close it and restore the layout rather
		// than navigate.
		activity.onBackPressed();
		assertTrue(hidden.get());
		assertEquals(0, target.getChildCount());
		assertEquals(View.GONE, target.getVisibility());
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	@Test
	public void backGoesBackInHistoryThenAsksToPressAgain() {
		MainActivity activity = start(new Intent()).get();
		// Two history entries give the WebView one step back, so the first back press navigates
		// and shows no toast.
		shadowOf(MainActivity.mWeb).pushEntryToHistory(MOBILE + "/");
		shadowOf(MainActivity.mWeb).pushEntryToHistory(MOBILE + "/board");

		activity.onBackPressed();
		assertEquals(MOBILE + "/", MainActivity.mWeb.getUrl());
		assertNull(ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		assertEquals("한번 더 누를 경우 종료됩니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuHoldsSettings() {
		MainActivity activity = start(new Intent()).get();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void kakaolinkAndIntentViewOpenTheUrlElsewhere() {
		MainActivity activity = start(new Intent()).get();
		activity.kakaolink("kakaolink://send?appkey=key");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("kakaolink://send?appkey=key"), view.getData());
		assertEquals("norradex.zionseong", view.getStringExtra(Browser.EXTRA_APPLICATION_ID));

		activity.intentView(MOBILE + "/video");
		view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(MOBILE + "/video"), view.getData());
	}

	@Test
	public void leavingTheScreenUnregistersThePackageReceiver() {
		ActivityController<MainActivity> controller = start(new Intent());
		Application app = RuntimeEnvironment.getApplication();
		// One log entry after PACKAGE_ADDED shows the receiver was registered while the activity
		// lived.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("PackageReceiver").size());

		// After destroy the count must stay at 1, so the receiver has to be unregistered by then;
		// a receiver still registered would log a second entry.
		controller.pause().stop().destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("PackageReceiver").size());
	}
}
