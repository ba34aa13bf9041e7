/*
 * Covers start-up. The application object must install the crash handler and the image loader. The
 * splash must store its downloaded picture, move on by itself to the guide on the first launch,
 * and go to the main screen on a later launch. A tap on the splash, or a launch from a push, must
 * carry its link or message extras to the main screen. The guide pager and its dots must lead to
 * the main screen from the last page.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivo.futures.activity.GuideActivity;
import com.dorrivo.futures.api.CrashHandler;
import com.dorrivo.futures.application.MyApplication;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.activity.StartActivity;
import com.dorrivo.futures.receiver.MyPushMessageReceiver;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.CacheDirectories;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void applicationInstallsTheCrashHandlerAndTheImageLoader() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void splashSavesTheStartPictureAndMovesOnByItself() {
		StartActivity first = start(StartActivity.class);
		AppSettings settings = AppSettings.getInstance(first);
		// The picture file must exist with content, not just have its name in the settings,
		// because the second launch below decodes it as the splash background.
		waitFor(() -> settings.getStartPageName() != null
				&& new File(CacheDirectories.getInstance(first).startPageDir, settings.getStartPageName()).length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Nothing is tapped, so the guide is reached by the countdown alone on this first launch.
		assertEquals(GuideActivity.class.getName(), next(first).getComponent().getClassName());

		// A second launch finds the stored picture and, as the skip below shows, no longer routes
		// to the guide.
		StartActivity later = start(StartActivity.class);
		// the 1080 x 1920 picture is decoded at half size, still no smaller than the 320 x 470 screen
		assertEquals(540, ((BitmapDrawable) later.findViewById(R.id.splash_image).getBackground()).getBitmap().getWidth());
		// Skip moves on at once, without waiting for the countdown.
		later.findViewById(R.id.splash_skip_button).performClick();
		assertEquals(MainActivity.class.getName(), next(later).getComponent().getClassName());
	}

	@Test
	public void tapOpensTheStoredLinkAndPushLaunchPassesItsMessageOn() {
		StartActivity first = start(StartActivity.class);
		AppSettings settings = AppSettings.getInstance(first);
		waitFor(() -> settings.getActivityUrl() != null);
		first.findViewById(R.id.splash_image).performClick();
		Intent main = next(first);
		// The intent's action is the splash class name. The link and title come from the settings
		// that were filled in the background.
		assertEquals(StartActivity.class.getName(), main.getAction());
		assertEquals("http://app.example/static/guide.html", main.getStringExtra("activityUrl"));
		assertEquals("新手指南", main.getStringExtra("activityTitle"));

		// The action is MyPushMessageReceiver's class name. msgContent and sendTime must reach
		// MainActivity unchanged through the skip.
		Intent push = new Intent(first, StartActivity.class).setAction(MyPushMessageReceiver.class.getName())
				.putExtra("msgTitle", "通知").putExtra("msgContent", "内容").putExtra("sendTime", "2026-12-15");
		StartActivity fromPush = start(StartActivity.class, push);
		fromPush.findViewById(R.id.splash_skip_button).performClick();
		main = next(fromPush);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("内容", main.getStringExtra("msgContent"));
		assertEquals("2026-12-15", main.getStringExtra("sendTime"));
	}

	@Test
	public void guideShowsThreePagesWithDotsAndEntersTheMainScreenFromTheLast() {
		GuideActivity guide = start(GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guidepaper);
		LinearLayout dots = guide.findViewById(R.id.circledotslayout);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		pager.setCurrentItem(2);
		// getCreatedFromResId shows which drawable each dot was built from. The current page's dot
		// uses dot_enable and the others use dot_disable.
		assertEquals(R.drawable.dot_enable, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_disable, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		View enter = guide.findViewById(R.id.enterimageview);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
	}
}
