/*
 * Logs each received broadcast's action and data under the tag PackageReceiver; MainActivityTest
 * counts these entries to see whether the receiver is registered.
 */
package norradex.zionseong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// 패키지 설치/삭제 알림
public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("PackageReceiver", intent.getAction() + " " + intent.getData());
	}
}
