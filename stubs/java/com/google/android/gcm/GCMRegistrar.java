/*
 * Stand-in for Google's GCM client library (com.google.android.gcm), which no registry
 * serves: only the members the app calls. The push service itself is not rebuilt: its
 * REGISTRATION and RECEIVE intents are delivered to the app's GCMBaseIntentService by a
 * test or by whoever tries the app.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** The real library checks that the device has the push service; here any device may. */
	public static void checkDevice(Context context) {
	}

	/** The real library checks the manifest's permissions and receiver; here nothing is checked. */
	public static void checkManifest(Context context) {
	}

	/** The id stored by the last registration, "" before any. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}

	/** Sends the registration request to the push service's package; nothing answers it here. */
	public static void register(Context context, String senderId) {
		// The real library also attaches an app PendingIntent extra identifying the requesting
		// app; this stub sends only the sender id.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, regId).commit();
	}
}
