/*
 * Stand-in for Kakao's KakaoLink SDK (com.kakao.util), which no registry serves:
 * the error that a missing app key or message part raises.
 */
package com.kakao.util;

public class KakaoParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public KakaoParameterException(String message) {
		super(message);
	}
}
