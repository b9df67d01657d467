/*
 * Stand-in for Kakao's KakaoLink SDK (com.kakao.kakaolink), which no registry serves:
 * builds the link message, a kakaolink: URI that carries the app key and each part.
 */
package com.kakao.kakaolink;

import android.net.Uri;

import com.kakao.util.KakaoParameterException;

public class KakaoTalkLinkMessageBuilder {
	private final Uri.Builder uri;

	KakaoTalkLinkMessageBuilder(String appKey) {
		uri = new Uri.Builder().scheme("kakaolink").authority("send")
				.appendQueryParameter("appkey", appKey);
	}

	public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
		if (text == null || text.length() == 0)
			throw new KakaoParameterException("empty text");
		uri.appendQueryParameter("text", text);
		return this;
	}

	public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) {
		uri.appendQueryParameter("image", src)
				.appendQueryParameter("imageWidth", String.valueOf(width))
				.appendQueryParameter("imageHeight", String.valueOf(height));
		return this;
	}

	public KakaoTalkLinkMessageBuilder addWebButton(String text, String url) {
		uri.appendQueryParameter("buttonText", text).appendQueryParameter("buttonUrl", url);
		return this;
	}

	public String build() {
		return uri.build().toString();
	}
}

