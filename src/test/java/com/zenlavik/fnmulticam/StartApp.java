/*
 * Builds each launcher activity under Robolectric on a w360dp-h640dp-xxhdpi screen, which is
 * 1080x1920 pixels. It then runs the pending main-looper work. After that, it prints the visible
 * view tree with ids and text, draws the decor view into a bitmap and saves it as a PNG under
 * target.
 */
package com.zenlavik.fnmulticam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavik.fnmulticam.offlinemap.OfflineMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs a launcher activity under Robolectric on a 1080x1920 screen, prints the views on
 * screen with their text and writes target/<activity>.png. Not a test; start.sh runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

	@Test
	public void MainActivity() throws IOException {
		show(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	@Test
	public void OfflineMapActivity() throws IOException {
		show(Robolectric.buildActivity(OfflineMapActivity.class).setup().get());
	}

	private static void show(Activity activity) throws IOException {
		// Runs the pending main-looper work, so layout and posted setup finish before the tree is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		print(decor, "");
		// The bitmap takes the decor view's laid-out size, which is 1080x1920 under these
		// qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target", activity.getClass().getSimpleName() + ".png");
		// The target directory must already exist, or opening the stream throws.
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are left out together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		try {
			// An id without a resource entry name throws; that exception is caught, and the view
			// prints with no id.
			id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (RuntimeException unnamed) {
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
