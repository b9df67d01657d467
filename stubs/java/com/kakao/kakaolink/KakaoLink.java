/*
 * Stand-in for Kakao's KakaoLink SDK (com.kakao.kakaolink), which no registry serves:
 * a small working replacement, written from the app's calls, that hands the link message
 * to KakaoTalk with an ACTION_VIEW intent.
 */
package com.kakao.kakaolink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.kakao.util.KakaoParameterException;

public class KakaoLink {
	static final String APP_KEY = "com.kakao.sdk.AppKey";

	private final String appKey;

	private KakaoLink(String appKey) {
		this.appKey = appKey;
	}

	/** Reads the app key from the manifest's meta-data com.kakao.sdk.AppKey. */
	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
		Bundle metaData;
		try {
			metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new KakaoParameterException(e.toString());
		}
		String appKey = metaData == null ? null : metaData.getString(APP_KEY);
		if (appKey == null || appKey.length() == 0)
			throw new KakaoParameterException("no " + APP_KEY + " in the manifest");
		return new KakaoLink(appKey);
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder(appKey);
	}

	/** Starts KakaoTalk with the link message. */
	public void sendMessage(String message, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
