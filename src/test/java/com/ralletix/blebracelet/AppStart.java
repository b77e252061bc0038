package com.ralletix.blebracelet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the host does: installs it, starts its launcher activity, then each activity
 * that the app asks for, printing each one's name and writing a PNG of it under target/screens/.
 * Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dbluetooth=off]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Bluetooth is on unless the property is exactly "off"; an unset property leaves it on.
		AppRun.install(!"off".equals(System.getProperty("bluetooth")));
		File dir = new File("target/screens");
		dir.mkdirs();
		int n = 0;
		// The loop ends when AppRun.next returns null, so a screen that opens nothing further is
		// the last one written.
		for (Activity activity = AppRun.launch(); activity != null; activity = AppRun.next()) {
			String name = activity.getClass().getSimpleName();
			System.out.println("Screen " + (++n) + ": " + name + (activity.isFinishing() ? " (finished)" : ""));
			View root = activity.getWindow().getDecorView();
			// A decor view that has not been laid out has zero size, and createBitmap cannot make
			// a zero-sized bitmap, so such screens are only printed.
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + name + ".png"));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
		}
	}
}
