/*
 * Resolves the app's launcher activity through a package-manager query, starts it with
 * Robolectric, draws its window's decor view into a bitmap and writes that bitmap as a PNG. The
 * test passes only if the written file is non-empty.
 */
package com.renvinor.fingerprint.security;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the activity that the manifest marks MAIN/LAUNCHER, found
 * through the package manager. Saves a picture of its screen as target/launch-screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// If no activity declares MAIN/LAUNCHER, this list is empty and get(0) throws. If several
		// do, the first one returned is started.
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so its views are
		// attached and laid out before they are measured below.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		// The size comes from the layout done in setup(). A zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is resolved against the working directory, and the target folder must already
		// exist, or the stream cannot be opened.
		File file = new File("target/launch-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + "; its screen: " + file.getAbsolutePath());
		assertTrue(file.length() > 0);
	}
}
