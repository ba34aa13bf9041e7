/*
 * Drives the app from the launcher activity that the manifest declares through to the main screen,
 * and records each screen on the way. start resolves the launcher intent, runs the main looper
 * past the splash countdown, and follows the guide only when the splash's next intent names
 * GuideActivity. It then waits until the home list has two groups. show prints every visible,
 * non-empty text in a window's view tree, gathered depth first by collect, and writes a PNG of the
 * decor view named after the activity class.
 */
package com.dorrivo.futures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorrivo.futures.activity.GuideActivity;
import com.dorrivo.futures.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: launches the app as Android would, from the manifest's launcher activity
 * through the splash countdown (and the guide on first use) to the main screen, against the
 * backend stand-in; prints the texts on screen and saves its picture under target/screens/.
 * Not one of the tests: run it with `mvn test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// The activity class is read from the intent that the package manager resolves from the
		// manifest, not named here. Without a launcher activity that intent is null and the run
		// stops at getComponent.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		show(screen);
		// Six seconds of Robolectric main-looper time are taken as past the splash countdown. The
		// clock is virtual, so the run does not wait that long in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent next = next(screen);
		// The guide appears only when the splash chose it. Otherwise next already names the main
		// screen and the branch is skipped.
		if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
			GuideActivity guide = start(GuideActivity.class, next);
			show(guide);
			((ViewPager) guide.findViewById(R.id.guidepaper)).setCurrentItem(2);
			guide.findViewById(R.id.enterimageview).performClick();
			next = next(guide);
		}
		MainActivity main = start(MainActivity.class, next);
		ExpandableListView products = main.findViewById(R.id.elv_data_tab_home);
		// Two groups are taken as the sign that the product list has loaded. Without this wait,
		// the picture could show an empty list.
		waitFor(() -> products.getExpandableListAdapter() != null && products.getExpandableListAdapter().getGroupCount() == 2);
		// Extra looper time lets posted layout and drawing work settle before the picture is
		// taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show(main);
	}

	/**
	 * Files are named by the activity's simple name, so showing the same class twice overwrites
	 * its picture. The decor view must already be laid out, because a width or height of zero
	 * makes Bitmap.createBitmap throw.
	 */
	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		StringBuilder texts = new StringBuilder();
		View root = activity.getWindow().getDecorView();
		collect(root, texts);
		System.out.println("== " + name + ":" + texts);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File dir = new File("target/screens");
		// Creates target/screens and any missing parents. An existing directory is left as it is.
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 does not change the output.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file.getPath());
	}

	/**
	 * Visits views depth first in child order and stops at any view that is not VISIBLE, so text
	 * inside an INVISIBLE or GONE parent is left out even when the child itself is visible.
	 * Buttons and EditTexts are TextViews and count too; a title and a button give " [Title]
	 * [OK]".
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
