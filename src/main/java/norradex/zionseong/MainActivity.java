/*
 * Shows the mobile site in a WebView and registers the device for GCM push. The registration id
 * goes to the server as a form POST and to the site as a DeviceId cookie. onCreate reads the site
 * URLs and community id and sets up cookieManager before init, because init calls registerGCM,
 * which uses all of them. Link taps in the page go through MyWebViewClient, which sends off-site
 * and intent links to other apps. Page script reaches the local sound and vibrate settings through
 * the PushApp bridge, and ChromeClient handles file uploads and full-screen video.
 */
package norradex.zionseong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends Activity {
	private static final String TAG = "LOG_ANDROID";

	/**
	 * Created and registered in init for the ON_REGISTERED action; each broadcast it gets starts a
	 * new server upload of the id it carries.
	 */
	private GCMReceiver gcmreceiver;
	private IntentFilter filter;
	/**
	 * Registered in init for package added and removed events, and unregistered in onDestroy.
	 */
	private PackageReceiver mPackageReceiver = new PackageReceiver();

	private CookieManager cookieManager;

	/**
	 * Used by the button listeners, the JavaScript bridge, onNewIntent and both client classes; it
	 * is only assigned in init, after registerGCM has already run.
	 */
	static WebView mWeb;

	private String comId; // 교회 번호
	private String urlMobile; // 교회 홈페이지
	private String urlRegist; // Regist Page
	private String urlSettingPage; // Setting Page
	private String urlPC;

	private String urlKakao; // KaKao 연결주소

	private Context context;
	private Activity activity = this;
	private DbOpenHelper mDbOpenHelper;

	/**
	 * True while the first back press is within its 2000 ms window; onBackPressed sets it, and
	 * message 0 on mHandler clears it.
	 */
	private boolean mToast = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mToast = false;
			}
		}
	};
	/**
	 * Kept so onBackPressed can close a full-screen view through the same client that opened it.
	 */
	private ChromeClient mClient;
	/**
	 * Set by openFileChooser and answered once in onActivityResult, then cleared so the next
	 * chooser can store its own callback.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Non-null only while a full-screen view from the page is showing; onBackPressed checks it
	 * first.
	 */
	private View mCustomView;
	private FrameLayout mTargetView;
	private FrameLayout mContentView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private static final int FILECHOOSER_RESULTCODE = 1;

	private ImageButton btnHome;
	private ImageButton btnSetting;
	private ImageButton btnPC;
	private ImageButton btnKakao;

	public static final String DB_NAME = "push.db";

	AsyncTask<?, ?, ?> regIDInsertTask;

	
	// GCM 등록 메소드
	public void registerGCM() {
		// Must run after cookieManager, comId and urlMobile are set, which onCreate does before
		// init.
		Log.d("registerGCM", "Called");
		GCMRegistrar.checkDevice(this);
		Log.d("registerGCM", "checkedDevice");
		GCMRegistrar.checkManifest(this);
		Log.d("registerGCM", "checkManifest");

		// An empty string means the device has no registration yet.
		String regId = GCMRegistrar.getRegistrationId(this);

		if (regId == null)
			Log.d("regId", "Is Null");

		Log.d("registerGCM - regId", regId);

		// The cookie is set even when the id is empty, so the site can see DeviceId before
		// registration finishes.
		setCookie(regId);
		// With no id, registration runs asynchronously, and the upload waits for GCMReceiver to
		// get the ON_REGISTERED broadcast.
		if ("".equals(regId)) {
			Log.d("regId", "Is blank");
			GCMRegistrar
					.register(this, "YOUR_GCM_SENDER_ID");
		}

		else {
			Log.d("regId", "Is Not blank");
			// A known id is uploaded on a background task; the array order matches HttpDataPost's
			// parameters, and "A" fills the type field.
			regIDInsertTask = new RegIdInsertTask().execute(new String[] {
					regId, comId, "A" });
		}
	}

	// 웹으로 등록아이디 전송
	public void HttpDataPost(String reg_id, String num, String type) {
		// Blocks on network I/O, so it must run off the main thread, as RegIdInsertTask does;
		// failures are only logged and never retried.
		try {
			URL url = new URL(urlRegist);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setDoInput(true); // 서버에서 읽기 모드 지정
			http.setDoOutput(true); // 서버로 쓰기 모드 지정
			http.setRequestMethod("POST");

			// 서버에게 웹에서 <Form>으로 값이 넘어온 것과 같은 방식으로 처리하라는 걸 알려준다
			http.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");

			// For example, reg_id "abc", type "A" and num "7" give the body
			// deviceId=abc&type=A&communityId=7.
			StringBuffer buffer = new StringBuffer();

			// 인자값 생성
			buffer.append("deviceId").append("=").append(reg_id).append("&");
			buffer.append("type").append("=").append(type).append("&");
			buffer.append("communityId").append("=").append(num);

			// The same three values are also sent as request headers, next to the form body.
			http.setRequestProperty("deviceId", reg_id);
			http.setRequestProperty("type", type);
			http.setRequestProperty("communityId", num);

			OutputStreamWriter outStream = new OutputStreamWriter(
					http.getOutputStream(), "utf-8");
			PrintWriter writer = new PrintWriter(outStream);
			writer.write(buffer.toString());
			writer.flush();

			// Getting the input stream waits for the server's reply; its lines are gathered into
			// builder.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					http.getInputStream(), "utf-8"));
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				builder.append(str + "\n");
			}
			writer.close();
			reader.close();
			http.disconnect();
			Log.d("Call Register", reg_id);

		} catch (MalformedURLException mue) {
			Log.d("Exception", "MalformedURLException : " + mue.getMessage());
		} catch (IOException ioe) {
			Log.d("Exception", "IOException : " + ioe.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The result is null when the chooser was cancelled or returned no intent; the page's
		// callback still gets an answer either way.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	private void setCookie(String device) {
		Log.d("setCookie-device", device);
		cookieManager.setCookie("http://" + urlMobile, "DeviceId=" + device);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String link = intent.getStringExtra("link");
		String msg = intent.getStringExtra("msg");

		if (link == null)
			Log.d("onNewIntent", "Link Is Null");
		else
			Log.d("onNewIntent", link);

		if (msg == null)
			Log.d("onNewIntent", "Msg Is Null");
		else
			Log.d("onNewIntent", msg);

		if (link != null && !"".equals(link)) {
			GCMIntentService.displayBadge(context, false, true);
			Log.d("onNewIntent", urlMobile + "/" + link);
			mWeb.loadUrl("http://" + urlMobile + link);
		}
	}

	public Context getContext() {
		return this.context;
	}

	public Activity getActivity() {
		return this.activity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used later for toasts, the Kakao link and the market
		// PendingIntent.
		context = getApplicationContext();
		setContentView(R.layout.activity_main);

		// Resources are read before init because registerGCM and the button listeners depend on
		// these values.
		urlMobile = getString(R.string.urlMobile);
		urlSettingPage = "http://" + urlMobile
				+ getString(R.string.urlSetting);
		urlPC = getString(R.string.urlPC);
		comId = getString(R.string.commId);
		urlRegist = getString(R.string.urlRegistPage);
		urlKakao = "http://" + urlMobile + getString(R.string.urlKakao) + comId;

		// cookieManager must exist before init, since registerGCM calls setCookie.
		CookieSyncManager.createInstance(this).startSync();
		cookieManager = CookieManager.getInstance();

		init();

		// When the flag was never stored, this counts as a first run and the badge is reset.
		boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
				.getBoolean("firstrun", true);
		if (firstrun) {
			GCMIntentService.displayBadge(context, false, true);
			Log.d("MainActivity", "FIRST_RUN");
		}

		// The hardware-acceleration flag is only added on API 11 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cookies are synced only while the activity is in the foreground; onPause stops the sync.
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	private void init() {
		Log.d("init", "GCM init");
		// The buttons are wired before mWeb is looked up; their listeners only read mWeb when
		// clicked.
		initBtnEvent();
		mDbOpenHelper = new DbOpenHelper(this);

		// 클라이언트 등록
		gcmreceiver = new GCMReceiver();
		filter = new IntentFilter();
		filter.addAction("norradex.webcomm.ON_REGISTERED");
		registerReceiver(gcmreceiver, filter);

		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		packageFilter.addDataScheme("package");
		registerReceiver(mPackageReceiver, packageFilter);

		// Runs before mWeb is assigned; the registration path never touches the WebView.
		registerGCM();

		Log.d("init", "WebView init");
		mWeb = (WebView) findViewById(R.id.web);
		mTargetView = (FrameLayout) findViewById(R.id.target_view);
		mContentView = (FrameLayout) findViewById(R.id.main_content);
		mWeb.getSettings().setSupportMultipleWindows(false);
		mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWeb.getSettings().setBuiltInZoomControls(true); // 줌인아웃 설정
		mWeb.getSettings().setUseWideViewPort(true);
		mWeb.getSettings().setLoadWithOverviewMode(true);
		mWeb.setWebViewClient(new MyWebViewClient());
		// Page script can call the PushApp methods as window.PushApp.
		mWeb.addJavascriptInterface(new PushApp(), "PushApp");

		mWeb.setWebChromeClient(mClient = new ChromeClient());
		// A link from the launch intent is loaded only if it is http or https; anything else falls
		// back to the site root.
		Intent intent = this.getIntent();
		if (intent != null) {
			Log.d("intent", "isNotNull");
			String link = intent.getStringExtra("link");
			if (link != null && !"".equals(link) && isWebUrl(link)) {
				Log.d("OnCreate - URL", "wrap["
						+ intent.getStringExtra("link") + "]");
				mWeb.loadUrl(link);
			} else {
				Log.d("OnCreate - URL", urlMobile);
				mWeb.loadUrl("http://" + urlMobile + "/");
			}
		} else {
			mWeb.loadUrl("http://" + urlMobile + "/");
		}

		Log.d("init", "End");
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	// 교회 사이트(urlMobile, urlPC)의 페이지인지
	private boolean isSiteUrl(String url) {
		// URLs without a host, such as mailto: links, give a null host and count as off-site.
		String host = Uri.parse(url).getHost();
		return host != null
				&& (host.equalsIgnoreCase(Uri.parse("http://" + urlMobile).getHost())
						|| host.equalsIgnoreCase(Uri.parse("http://" + urlPC).getHost()));
	}

	/**
	 * The WebView calls these methods on a background thread, not the UI thread.
	 */
	private class PushApp {

		@JavascriptInterface
		public void go(final String arg) {
			// loadUrl must run on the UI thread, so the call is posted to mHandler, which was
			// created on the main thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWeb.loadUrl(arg);
					Log.d("PushApp Called", arg);
				}
			});
		}

		@JavascriptInterface
		public String getSound() {
			String sound = "is not initialize";
			Log.d("JSI", "getSound");

			// The helper is opened and closed on each call. The single row with push='set' comes
			// from SQL_INIT, and the placeholder text is returned when that row is missing.
			mDbOpenHelper.open();
			Cursor c = DbOpenHelper.mDB
					.rawQuery(
							"select sound from pushinfo where push = 'set' ",
							null);
			if (c.moveToNext()) {
				sound = c.getString(0);
			}
			c.close();
			mDbOpenHelper.close();

			return sound;
		}

		@JavascriptInterface
		public String getVibrate() {
			String vibrate = "is not initialize";
			Log.d("JSI", "getVibrate");

			mDbOpenHelper.open();
			Cursor c = DbOpenHelper.mDB.rawQuery(
					"select vibrate from pushinfo where push = 'set' ", null);
			if (c.moveToNext()) {
				vibrate = c.getString(0);
			}
			c.close();
			mDbOpenHelper.close();

			return vibrate;
		}

		@JavascriptInterface
		public void setSound(final String arg) {
			Log.d("JSI", "setSound");

			ContentValues values = new ContentValues();
			values.put(PushData.CreateDB.SOUND, arg);
			// Only the row with push='set' is updated; if that row is missing, nothing changes and
			// no row is inserted.
			String[] whereArgs = new String[] { "set" };

			mDbOpenHelper.open();
			DbOpenHelper.mDB.update(PushData.CreateDB.TABLE_NAME, values,
					PushData.CreateDB.KEY + "=?", whereArgs);
			mDbOpenHelper.close();
		}

		@JavascriptInterface
		public void setVibrate(final String arg) {
			Log.d("JSI", "setVibrate");
			Log.d("JSI", arg);

			ContentValues values = new ContentValues();
			values.put(PushData.CreateDB.VIBRATE, arg);
			String[] whereArgs = new String[] { "set" };
			mDbOpenHelper.open();
			DbOpenHelper.mDB.update(PushData.CreateDB.TABLE_NAME, values,
					PushData.CreateDB.KEY + "=?", whereArgs);
			mDbOpenHelper.close();
		}
	}

	private void initBtnEvent() {
		btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnPC = (ImageButton) findViewById(R.id.btnPC);
		btnSetting = (ImageButton) findViewById(R.id.btnSet);
		btnKakao = (ImageButton) findViewById(R.id.btnKakao);
		// The bottom bar that btnMenu slides in and out.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.bottom_layout);
		final ImageButton btnMenu = (ImageButton) findViewById(R.id.btnMenu);

		// 애니메이션 설정
		final Animation aniShow = AnimationUtils.loadAnimation(this,
				R.anim.left_in);
		// Animation Listener 등록 동작 설정
		aniShow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// 애니메이션 시작할때
				layout.setVisibility(View.GONE); // 레이아웃 안보이게 설정
			}

			public void onAnimationRepeat(Animation animation) {
				// 애니메이션 반복할때
			}

			public void onAnimationEnd(Animation animation) {
				// 애니메이션 끝났을때
				btnMenu.setImageResource(R.drawable.menu_hide); // 이미지 변경
			}
		});

		// aniHide makes the bar visible and sets the menu_show icon only when it finishes.
		final Animation aniHide = AnimationUtils.loadAnimation(this,
				R.anim.left_out);
		aniHide.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// 애니메이션 시작
			}

			public void onAnimationRepeat(Animation animation) {
				// 애니메이션 반복
			}

			public void onAnimationEnd(Animation animation) {
				// 애니메이션 끝
				layout.setVisibility(View.VISIBLE);
				btnMenu.setImageResource(R.drawable.menu_show);
			}
		});
		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// menu starts true, so the first click hides the bar. The flag flips at once, not
				// when the animation ends.
				if (menu) {
					// 버튼 클릭시 애니메이션 설정
					layout.startAnimation(aniShow);
					menu = false;
				} else {
					layout.startAnimation(aniHide);
					menu = true;
				}
			}
		});

		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWeb.loadUrl("http://" + urlMobile);
			}
		});

		btnPC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWeb.loadUrl("http://" + urlPC);
			}
		});

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWeb.loadUrl(urlSettingPage);
			}

		});

		btnKakao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Sends a message with the kakaoSub text, a 280 by 90 image and a web button
					// to urlKakao; a KakaoParameterException is only printed.
					KakaoLink kakaoLink = KakaoLink.getKakaoLink(context);
					KakaoTalkLinkMessageBuilder messageBuilder = kakaoLink
							.createKakaoTalkLinkMessageBuilder();

					String Sub = getString(R.string.kakaoSub);
					String KakaoImg = getString(R.string.kakaoImg);
					String KakaoBtn = getString(R.string.kakaoBtn);

					kakaoLink.sendMessage(
							messageBuilder.addText(Sub).addImage(KakaoImg, 280, 90)
									.addWebButton(KakaoBtn, urlKakao)
									.build(), context);
				} catch (KakaoParameterException e) {
					e.printStackTrace();
				}

			}

		});
	}

	public void kakaolink(final String url) {

		// Browser.EXTRA_APPLICATION_ID lets the browser reuse one window for links from this app.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
		startActivity(intent);
	}

	public void intentView(final String url) {
		// Any failure to start the activity, including no matching app, is printed and ignored.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class RegIdInsertTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("RegIdInsertTask - pre", "등록중");

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d("RegIdInsertTask - post", "등록");

		}

		@Override
		protected Void doInBackground(String... params) {
			// The params are the registration id, the community id and the type, in that order;
			// the cookie is set again after the POST.
			HttpDataPost(params[0], params[1], params[2]);
			setCookie(params[0]);
			return null;
		}
	}

	class GCMReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("GCMReceiver",
					"Called Receiver!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

			// The id is taken from the "registration_id" extra of the ON_REGISTERED broadcast.
			String reg = intent.getStringExtra("registration_id");
			Log.d("GCMReceiver", "regId" + reg);
			regIDInsertTask = new RegIdInsertTask().execute(new String[] {
					reg, comId, "A" });
		}
	}

	public void stopMediaPlayer() {
		MediaPlayer mp = new MediaPlayer();
		if (mp.isPlaying()) {
			mp.stop();

		}
	}

	@Override
	public void onBackPressed() {
		// Back closes a full-screen view first, then goes back in the page history, and only then
		// starts the exit check.
		if (mCustomView != null) {
			mClient.onHideCustomView();
		} else if (mWeb.canGoBack() == true) {
			mWeb.goBack();
		} else {
			if (!mToast) {
				Toast.makeText(this, "한번 더 누를 경우 종료됩니다.",
						Toast.LENGTH_SHORT).show();
				mToast = true;
				// Message 0 clears mToast after 2000 ms; a second press before then ends the
				// process.
				mHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				System.exit(1);
			}
		}
	}

	/**
	 * True while the bottom bar is visible; initBtnEvent's menu listener reads and flips it.
	 */
	boolean menu = true;

	private class ChromeClient extends WebChromeClient {
		public boolean onCreateWindow(WebView view, boolean dialog,
				boolean userGesture, Message resultMsg) {
			Log.d("Test", "test");
			// Returning false turns down every request from the page to open a new window.
			return false;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {

			// The callback waits here until onActivityResult delivers the chosen Uri; the chooser
			// accepts any type.
			mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(
					Intent.createChooser(intent, "파일을 선택하세요"),
					FILECHOOSER_RESULTCODE);

		}

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {

			mCustomViewCallback = callback;

			// The page's content frame is hidden and the target frame is brought to the front to
			// show the view full screen.
			mTargetView.addView(view);
			mCustomView = view;
			mContentView.setVisibility(View.GONE);
			mTargetView.setVisibility(View.VISIBLE);
			mTargetView.bringToFront();
		}

		@Override
		public void onHideCustomView() {
			// This guard makes a second call harmless, which matters because onBackPressed calls
			// this method directly.
			if (mCustomView == null)
				return;

			mCustomView.setVisibility(View.GONE);
			mTargetView.removeView(mCustomView);
			mCustomView = null;
			mTargetView.setVisibility(View.GONE);
			// The WebView is told the view is gone only after it has been removed from the target
			// frame.
			mCustomViewCallback.onCustomViewHidden();
			mContentView.setVisibility(View.VISIBLE);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			// Cookies are flushed after every page so the site's cookies persist.
			CookieSyncManager.getInstance().sync();
		}

		// 인텐트 프로토콜을 위해 사용예약어를 추가
		public static final String INTENT_PROTOCOL_START = "intent:";
		public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
		public static final String INTENT_PROTOCOL_END = ";end";
		public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Returning true stops the WebView from loading the URL; returning false lets it go
			// on.
			boolean isLoad = false;

			// tel: links only show a toast; nothing is dialled.
			if (url.startsWith("tel:")) {
				Toast.makeText(context, "앱에서는 지원하지 않습니다.", Toast.LENGTH_SHORT)
						.show();
				isLoad = true;

			} else if (url.startsWith("rtsp")) {
				// rtsp links are handed to whatever app can view them.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);

				isLoad = true;
			} else if (url.startsWith(INTENT_PROTOCOL_START)) {
				// 커스텀 URL 스키마가 포함된 URL
				// => intent scheme의 적절한 처리를 함

				// 이후 url을 가공하여 쓰기 위해 startIndex, endIndex를 구해놓음
				int customUrlStartIndex = INTENT_PROTOCOL_START.length();
				Log.d("customUrlStartIndex", "" + customUrlStartIndex);
				int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
				Log.d("customUrlEndIndex", "" + customUrlEndIndex);
				// Without "#Intent;" the method returns false, and the WebView tries to load the
				// raw intent URL.
				if (customUrlEndIndex < 0) {
					isLoad = false;
				} else {
					String customUrl = url.substring(customUrlStartIndex,
							customUrlEndIndex);
					Log.d("customUrl", customUrl);

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(customUrl));
						startActivity(intent);
						Log.d("send complete", "true");
					}

					catch (ActivityNotFoundException e) {
						// 오픈할 패키지의 정보를 얻어옴

						// Package정보는 현재 URL에서 가져오도록 함
						int packageStartIndex = customUrlEndIndex
								+ INTENT_PROTOCOL_INTENT.length();
						Log.d("packageStartIndex", "" + packageStartIndex);
						int packageEndIndex = url.indexOf(INTENT_PROTOCOL_END);
						Log.d("packageEndIndex", "" + packageEndIndex);

						// This assumes "package=" comes right after "#Intent;"; with no ";end" the
						// name runs to the end of the URL, so the example gives "a.b".
						String packageName = url.substring(
								packageStartIndex + "package=".length(),
								packageEndIndex < 0 ? url.length()
										: packageEndIndex);
						Log.d("packageName", packageName);
						// 오픈할 패키지와 연결된 Google Play Store의 앱정보 화면으로 이동함
						Intent intentForMarket = new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(GOOGLE_PLAY_STORE_PREFIX
												+ packageName));
						Log.d("uri", GOOGLE_PLAY_STORE_PREFIX + packageName);
						PendingIntent pendingIntentForMarket = PendingIntent
								.getActivity(context, 0, intentForMarket, 0);
						try {
							pendingIntentForMarket.send();
						} catch (PendingIntent.CanceledException e1) {
							e1.printStackTrace();
						}
					}

					catch (Exception e) {
						// URL 구문에 문제가 있는 경우 등
						Log.d("Others Exception", e.getMessage());

					}
					// Every intent URL that has "#Intent;" counts as handled, even if opening it
					// failed.
					isLoad = true;
				}

			} else if (!isSiteUrl(url)) {
				// 사이트 밖의 페이지는 PushApp이 없는 다른 앱에서 연다
				intentView(url);
				isLoad = true;
			} else {
				// Site pages load in this WebView.
				mWeb.loadUrl(url);
				isLoad = false;
			}

			return isLoad;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the package receiver is unregistered here.
		unregisterReceiver(mPackageReceiver);
	}

}
