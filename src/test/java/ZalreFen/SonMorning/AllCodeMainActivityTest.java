/*
 * Robolectric tests that launch AllCodeMainActivity and check what it does: it unpacks the archive
 * into a private and an external target, honours the overwrite switch, shows a timed starting
 * window, takes a failure path for a finishing activity, and has AllCodeSynthesis.isContextExisted
 * judge each kind of context. Each test first points ArchivingCode.Private at a fresh temporary
 * folder, so a launch never writes to a shared directory.
 */
package ZalreFen.SonMorning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.Html;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AllCodeMainActivityTest {

	/**
	 * Created before each test and deleted after it, so every test starts with an empty private
	 * target.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void pointPrivateAtTemporaryFolder() {
		// The trailing slash is needed because paths are built by plain concatenation, so
		// privateTarget() becomes the folder root followed by /ZalreFen.SonMorning.
		ArchivingCode.Private = folder.getRoot().getAbsolutePath() + "/";
	}

	private static Activity launch() {
		return Robolectric.buildActivity(AllCodeMainActivity.class).setup().get();
	}

	private File privateTarget() {
		return new File(ArchivingCode.Private + "ZalreFen.SonMorning");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void launchUnpacksTheArchiveIntoBothTargetsAndShowsTheToast() throws Exception {
		launch();
		File external = new File(Environment.getExternalStorageDirectory(), "Android/data/ZalreFen.SonMorning");
		for (File target : Arrays.asList(privateTarget(), external)) {
			assertEquals("Sample archive: replace it with your own.\n", read(new File(target, "readme.txt")));
			assertEquals("Sample file inside a folder.\n", read(new File(target, "sample/inner.txt")));
		}
		assertEquals(Html.fromHtml(AllCodeMainActivity.ToastText).toString(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void overwriteDecidesWhetherFilesOnDiskAreOverwritten() throws Exception {
		launch();
		File readme = new File(privateTarget(), "readme.txt");
		File inner = new File(privateTarget(), "sample/inner.txt");
		// Change one unpacked file and delete another, then relaunch: the changed file must
		// survive while the deleted one is written again, so with overwrite off only missing files
		// are restored.
		Files.write(readme.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
		assertTrue(inner.delete());
		launch();
		assertEquals("changed", read(readme));
		assertEquals("Sample file inside a folder.\n", read(inner));
		// With overwrite on, the next launch must replace the changed readme with the archive's
		// contents.
		ArchivingCode.overwrite = true;
		try {
			launch();
		} finally {
			// overwrite is static, so it is reset in finally to keep a failed launch from leaking
			// the setting into later tests.
			ArchivingCode.overwrite = false;
		}
		assertEquals("Sample archive: replace it with your own.\n", read(readme));
	}

	@Test
	public void startingWindowShowsUntilTheIntervalEnds() {
		launch();
		assertTrue(Launcher.startingWindow().getChildAt(0) instanceof ImageView);
		// The window is still shown after 2000 ms but gone after 2480 ms in total, so it is
		// removed within that span.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertNotNull(Launcher.startingWindow());
		ShadowLooper.idleMainLooper(480, TimeUnit.MILLISECONDS);
		assertNull(Launcher.startingWindow());
	}

	@Test
	public void finishingActivityGetsTheFailureToastAndNoWindow() {
		ActivityController<AllCodeMainActivity> controller = Robolectric.buildActivity(AllCodeMainActivity.class);
		// finish() is called before setup(), so the launch runs on an activity that is already
		// finishing.
		controller.get().finish();
		controller.setup();
		assertTrue(ShadowToast.showedToast("Running failure"));
		assertNull(Launcher.startingWindow());
	}

	/**
	 * Minimal service for the isContextExisted checks; it is never bound, so onBind returns null.
	 */
	public static class ListedService extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Test
	public void isContextExistedFollowsEachKindOfContext() {
		Activity activity = launch();
		assertTrue(AllCodeSynthesis.isContextExisted(activity));
		activity.finish();
		assertFalse(AllCodeSynthesis.isContextExisted(activity));
		Context application = RuntimeEnvironment.getApplication();
		assertTrue(AllCodeSynthesis.isContextExisted(application));
		assertFalse(AllCodeSynthesis.isContextExisted(null));

		Service service = Robolectric.setupService(ListedService.class);
		// A service counts as existing only once the ActivityManager's running-service list names
		// its component, which the setServices call below arranges.
		assertFalse(AllCodeSynthesis.isContextExisted(service));
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(application, ListedService.class);
		ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		Shadows.shadowOf(manager).setServices(Collections.singletonList(info));
		assertTrue(AllCodeSynthesis.isContextExisted(service));
	}
}
