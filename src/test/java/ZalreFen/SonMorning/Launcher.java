/*
 * Runs AllCodeMainActivity once under Robolectric and prints the latest toast, the file trees of
 * both targets, and whether the starting window is present before and after 2480 ms.
 */
package ZalreFen.SonMorning;

import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches AllCodeMainActivity as Android would, with Robolectric as the host, and
 * prints what the app did. Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() {
		// This path is relative to the working directory, so the private target lands under
		// target/data/data; the trailing slash lets names be appended directly.
		ArchivingCode.Private = new File("target/data/data").getAbsolutePath() + "/";
		Robolectric.buildActivity(AllCodeMainActivity.class).setup();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		print(new File(ArchivingCode.Private + "ZalreFen.SonMorning"));
		print(new File(Environment.getExternalStorageDirectory(), "Android/data/ZalreFen.SonMorning"));
		System.out.println("Starting window shown: " + (startingWindow() != null));
		ShadowLooper.idleMainLooper(2480, TimeUnit.MILLISECONDS);
		System.out.println("Starting window shown after 2480 ms: " + (startingWindow() != null));
	}

	/** The LinearLayout that AllCodeSynthesis adds to the window manager, or null. */
	static LinearLayout startingWindow() {
		// Returns the first LinearLayout among all window views and skips any other view.
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (view instanceof LinearLayout) {
				return (LinearLayout) view;
			}
		}
		return null;
	}

	private static void print(File file) {
		System.out.println(file.getPath() + (file.isDirectory() ? "/" : ""));
		// listFiles() gives null for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				print(child);
			}
		}
	}
}
