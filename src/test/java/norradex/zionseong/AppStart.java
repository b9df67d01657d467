/*
 * Runs the app from launch to push registration under Robolectric and prints what each stage did
 * instead of asserting it. Native graphics mode lets the drawn screen hold real pixels, and
 * PushTest.deliver supplies the registration intent.
 */
package norradex.zionseong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, writes its screen to target/screen.png, then hands
 * GCMIntentService a registration id as the push service would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup carries the activity through create, start, resume and visible, so its window is
		// attached and laid out before it is drawn.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("WebView loaded " + shadowOf(MainActivity.mWeb).getLastLoadedUrl());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist or this
		// throws FileNotFoundException; PNG is lossless, so the quality 100 is ignored.
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");

		// The push service answers the registration as it would: the id goes to urlRegistPage.
		PushTest.deliver(new Intent(PushTest.REGISTRATION).putExtra("registration_id", "device-1"));
		// Idling runs whatever the registration queued on the main thread; get then blocks until
		// regIDInsertTask ends and throws TimeoutException after 10 seconds.
		shadowOf(Looper.getMainLooper()).idle();
		activity.regIDInsertTask.get(10, TimeUnit.SECONDS);
		System.out.println("Registration id sent to " + activity.getString(R.string.urlRegistPage));
	}
}
