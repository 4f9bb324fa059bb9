/*
 * Runs the module's handleLoadPackage against the test-data classes, then calls the hooked members
 * through the stub's XposedBridge.invokeHooked and checks the colours, theme and backgrounds they
 * leave. The class loader handed to load decides whether the app classes are found, which splits
 * the hooked path from the logged no-class path. The icon and brightness tests call
 * MainModule.updateData and setBrightness directly, with no host involved.
 */
package name.calnetec.thedarklp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.youtube.app.WatchWhileActivity;
import com.google.android.apps.youtube.app.fragments.VideoInfoFragment;
import com.google.android.apps.youtube.app.honeycomb.SettingsActivity;
import com.google.android.libraries.youtube.common.ui.YouTubeTextView;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import name.calnetec.thedarklp.host.XposedHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

/** What handleLoadPackage hooks in the video app's classes, and the icon brightening. */
@RunWith(RobolectricTestRunner.class)
public class LoadPackageTest extends HostTestBase
{
	/**
	 * Every test expects the module to hook the video app's classes under this exact package name.
	 */
	private static final String VIDEO_APP = "com.google.android.youtube_XXXXXXXXXX";

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Creates a new module, so initZygote runs again, then sets up the video-app package with the
	 * given class loader.
	 */
	private void load(ClassLoader classLoader) throws Throwable
	{
		XposedHost.initPackage(XposedHost.loadModule(MODULE_APK), VIDEO_APP, app.getResources(), classLoader);
	}

	/**
	 * Runs the hooked constructor with a null this and an attribute set holding only textColor,
	 * and returns the colour the new view ends with.
	 */
	private static int remapped(Constructor<?> constructor, Context context, String colour) throws Throwable
	{
		TextView view = (TextView) XposedBridge.invokeHooked(constructor, null, context,
			Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, colour).build());
		return view.getCurrentTextColor();
	}

	@Test
	public void videoAppClassesAreHooked() throws Throwable
	{
		load(getClass().getClassLoader());
		// Robolectric has already created both activities once; invokeHooked below calls onCreate
		// a second time, now with the module's hooks around it.
		WatchWhileActivity watch = Robolectric.buildActivity(WatchWhileActivity.class).create().get();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).create().get();
		VideoInfoFragment fragment = new VideoInfoFragment();

		XposedBridge.invokeHooked(WatchWhileActivity.class.getDeclaredMethod("onCreate", Bundle.class), watch, (Bundle) null);
		XposedBridge.invokeHooked(SettingsActivity.class.getDeclaredMethod("onCreate", Bundle.class), settings, (Bundle) null);
		int text = remapped(YouTubeTextView.class.getConstructors()[0], app, "#FF666666");
		XposedBridge.invokeHooked(VideoInfoFragment.class.getDeclaredMethod("a", LayoutInflater.class, ViewGroup.class, Bundle.class),
			fragment, LayoutInflater.from(app), null, null);

		assertEquals(0xFF161616, ((ColorDrawable) watch.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(android.R.style.Theme_DeviceDefault, settings.themeAtCreate);
		assertEquals(0x8ACCCCCC, text);
		// af and ag are private, so they are read by name through XposedHelpers.
		assertEquals(0xFF161616, ((ColorDrawable) ((FrameLayout) XposedHelpers.getObjectField(fragment, "af")).getBackground()).getColor());
		ListView list = (ListView) XposedHelpers.getObjectField(fragment, "ag");
		assertEquals(0xFF161616, ((ColorDrawable) list.getBackground()).getColor());
		assertEquals(0xFF161616, list.getCacheColorHint());
	}

	@Test
	public void textViewColoursAreRemappedOnlyOnExactMatch() throws Throwable
	{
		load(getClass().getClassLoader());
		Constructor<?> constructor = YouTubeTextView.class.getConstructors()[0];

		// #FF333333 and #FF222222 map to 0xDECCCCCC and #FF1B7FCC to 0xFF33B5E5; #FF444444 is not
		// remapped, and #80666666 differs from the remapped #FF666666 only in alpha yet is kept,
		// so all four channels must match.
		assertEquals(0xDECCCCCC, remapped(constructor, app, "#FF333333"));
		assertEquals(0xDECCCCCC, remapped(constructor, app, "#FF222222"));
		assertEquals(0xFF33B5E5, remapped(constructor, app, "#FF1B7FCC"));
		assertEquals(0xFF444444, remapped(constructor, app, "#FF444444"));
		assertEquals(0x80666666, remapped(constructor, app, "#80666666"));
	}

	@Test
	public void missingAppClassIsLoggedAndSkipsAllHooks() throws Throwable
	{
		// With the bootstrap loader as parent, java.lang classes still resolve but none of the
		// test-data classes do.
		load(new ClassLoader(null) { });

		// The first failed lookup stops every video-app hook, and load still returns because the
		// module logs the NoClassDefFoundError instead of throwing it.
		assertEquals("only initZygote's Toast.makeText", 1, XposedBridge.hooks.size());
		assertTrue(XposedBridge.logged.get(0) instanceof NoClassDefFoundError);
	}

	@Test
	public void iconIsBrightenedAtTheAppsIconSize() throws Throwable
	{
		ImageView icon = new ImageView(app);
		// Each channel rises by 0x78 (120): 0x20, 0x40, 0x60 become 0x98, 0xB8, 0xD8, the pixel
		// checked below.
		icon.setBackground(new ColorDrawable(0xFF204060));
		XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
		lpparam.packageName = app.getPackageName();

		new MainModule().updateData(icon, lpparam);

		Bitmap image = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		assertEquals(6, image.getWidth());
		assertEquals(4, image.getHeight());
		assertEquals(0xFF98B8D8, image.getPixel(5, 3));
		assertTrue(icon.getBackground() instanceof ColorDrawable);
	}

	@Test
	public void iconWithoutViewOrBackgroundIsLeftAlone() throws Throwable
	{
		ImageView icon = new ImageView(app);
		XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
		lpparam.packageName = app.getPackageName();

		// A null view and a view with no background both return without setting an image or
		// throwing.
		new MainModule().updateData(null, lpparam);
		new MainModule().updateData(icon, lpparam);

		assertNull(icon.getDrawable());
	}

	@Test
	public void brightnessIsClampedPerChannelAndKeepsAlpha() throws Throwable
	{
		Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		// At +120, pixel 0 gives 200 clamped to 255, 50 to 170, 0 to 120, alpha 0x80 kept; at
		// -120, pixel 1 gives 100 clamped to 0, 130 to 10, 250 to 130.
		src.setPixel(0, 0, Color.argb(0x80, 200, 50, 0));
		src.setPixel(1, 0, Color.argb(0xFF, 100, 130, 250));

		Bitmap up = new MainModule().setBrightness(src, 120);
		Bitmap down = new MainModule().setBrightness(src, -120);

		assertEquals(Color.argb(0x80, 255, 170, 120), up.getPixel(0, 0));
		assertEquals(Color.argb(0xFF, 0, 10, 130), down.getPixel(1, 0));
		// src keeps its pixel after both calls, so setBrightness writes into a separate bitmap.
		assertEquals(Color.argb(0x80, 200, 50, 0), src.getPixel(0, 0));
	}
}
