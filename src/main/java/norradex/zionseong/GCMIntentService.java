/*
 * Receives push events from the GCM client library and turns each incoming message into a
 * status-bar notification. onRegistered rebroadcasts the registration id. onMessage reads the msg
 * and link extras, looks up the sound and vibrate settings in the pushinfo row marked 'set', then
 * passes everything to generateNotification. That method decodes the message, builds a
 * notification that opens MainActivity with the message and link, bumps the launcher badge and
 * posts it. The badge count and request code are static, so all calls in the process share them.
 */
package norradex.zionseong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GCMIntentService extends GCMBaseIntentService {
	// 구글에서 발급 받은 Project Number 입력
	public static final String PROJECT_ID = "YOUR_GCM_PROJECT_NUMBER";
	private static int badgeCnt = 0;
	private static int requestCode = 0;

	public GCMIntentService() {
		this(PROJECT_ID);
	}

	public GCMIntentService(String project_id) {
		super(project_id);

	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d("PushService - Registered", regId);
		// Listeners for this action get the new id under the registration_id extra.
		Intent intent = new Intent("norradex.webcomm.ON_REGISTERED");
		intent.putExtra("registration_id", regId);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d("PushService - Unregistered", "");
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d("PushService - Error", "");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		String msg = intent.getStringExtra("msg");
		String link = intent.getStringExtra("link");
		
		DbOpenHelper mDbOpenHelper = new DbOpenHelper(context);
		mDbOpenHelper.open();
		
		Cursor c = mDbOpenHelper.mDB.rawQuery(
				"select sound from pushinfo where push = 'set' ", null);
		// The placeholder is kept when no row matches, and since it is not "1" the setting counts
		// as off.
		String sound = "is not initialize";
		
		if(c.moveToNext()){
			sound = c.getString(0);
		}
		c.close();
		mDbOpenHelper.close();
		
		if (sound.equals("1")) {
			Log.d("Sound", "ringringirng");
		} else {
			Log.d("Sound", "mute");
		}
		
		// The helper was closed after the first query, so it is opened again before the second.
		mDbOpenHelper.open();
		
		c = mDbOpenHelper.mDB.rawQuery(
				"select vibrate from pushinfo where push = 'set' ", null);
		String vibrate = "is not initialize";
		

		if(c.moveToNext()){
			vibrate = c.getString(0);
		}
		c.close();
		mDbOpenHelper.close();
		generateNotification(context, msg, link, vibrate, sound);
	}

	private static void increaseBadge() {
		badgeCnt++;
	}

	private static void decreaseBadge(boolean isClear) {
		// The count never drops below zero; with isClear it ends at zero whatever it was.
		if (badgeCnt > 0)
			badgeCnt--;
		if (isClear)
			badgeCnt = 0;
	}

	/**
	 * @param isGet
	 *            true to increase the badge count, false to decrease it
	 * @param isClear
	 *            true to reset the badge count to zero when decreasing
	 */
	public static void displayBadge(Context context, boolean isGet,
			boolean isClear) {
		String launcherClassName = "norradex.zionseong.MainActivity";
		String packageName ="norradex.zionseong";
		Intent badgeIntent = new Intent(
				"android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count_package_name", packageName);
		badgeIntent.putExtra("badge_count_class_name", launcherClassName);

		if (isGet) {
			increaseBadge();
		}
		else {
			decreaseBadge(isClear);
		}
		badgeIntent.putExtra("badge_count", badgeCnt);
		context.sendBroadcast(badgeIntent);
	}

	private static void generateNotification(Context context, String message,
			String link, String vibrate, String sound) {
		// 알람 클릭시 이벤트 발생을 위해 값을 증가시키면서 일회용 intent설정

		if(requestCode>1000){
			requestCode = 0;
		}
		try {
			message = URLDecoder.decode(message, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		int icon = R.drawable.ksdc_icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		// 일회용 intent 정의

		Intent notificationIntent = new Intent(context, MainActivity.class);

		notificationIntent
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("msg", message);
		notificationIntent.putExtra("link", link);
		// A distinct request code keeps earlier notifications' pending intents, and their msg and
		// link extras, from being replaced under FLAG_UPDATE_CURRENT.
		PendingIntent intent = PendingIntent.getActivity(context, ++requestCode,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// status bar 알림에 등록
		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// notification alarm
		displayBadge(context, true, false);
		// Only the exact string "1" turns vibration or sound on.
		if (vibrate.equals("1"))
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		if (sound.equals("1"))
			notification.defaults |= Notification.DEFAULT_SOUND;
		notificationManager.notify(++requestCode, notification);

	}

}
