/*
 * Starts the app from the launcher intent of its own package and follows each activity it starts
 * within that package until one starts nothing further. The last activity that did not finish is
 * the screen reported. Its visible texts are printed, and its decor view is drawn into a PNG,
 * using native graphics on a 360×720 dp screen so the drawing is real.
 */
package com.evbelia.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Starts the app as Android would, with Robolectric as its host (README: the start command).
 * It asserts nothing: it prints the screen it reaches and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {

	@Test
	public void start() throws Exception {
		// The server must be running and the properties set before the first activity is built,
		// because that activity may already search.
		StandInServer server = new StandInServer(0);
		System.setProperty("evbelia.server", server.url());
		System.setProperty("youtube.api", server.url());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity shown = null;
		// The loop ends when no activity was started, or when the next intent has no component or
		// targets another package.
		while (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity act = Robolectric.buildActivity(cls, next).setup().get();
			ShadowLooper.idleMainLooper();
			// Activities that finish during setup are stepped through but never reported.
			if (!act.isFinishing()) shown = act;
			next = shadowOf(act).getNextStartedActivity();
		}
		System.out.println("Screen: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView());
		View root = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() produced at the
		// configured qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist for this write.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
		server.stop();
	}

	private static void print(View v) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!v.isShown()) return;
		// Text views with no text are skipped, so only readable labels are printed.
		if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
