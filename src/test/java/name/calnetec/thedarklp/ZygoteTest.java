/*
 * Loads the module through XposedHost.loadModule and checks what initZygote leaves in the stub's
 * system-wide maps and XposedBridge: forwards into the module APK, transparent drawable loaders,
 * the toast layout hook and the Toast.makeText hook. One test instead cross-checks MainModule's
 * source against R and the built APK, so every R.color, R.dimen and R.drawable it names resolves
 * there to the same name.
 */
package name.calnetec.thedarklp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XModuleResources;
import android.content.res.XResources;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.robv.android.xposed.XposedBridge;

import name.calnetec.thedarklp.host.XposedHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What initZygote does when the host loads the module from its APK. */
@RunWith(RobolectricTestRunner.class)
public class ZygoteTest extends HostTestBase
{
	@Test
	public void hostLoadsModuleNamedInApkAndModuleResourcesOpenFromIt() throws Throwable
	{
		Object module = XposedHost.loadModule(MODULE_APK);

		assertTrue(module instanceof MainModule);
		assertEquals(0, XposedBridge.logged.size());
		// The forward's resources can read xposed_init, which shows they were opened on the APK
		// path passed in startupParam.
		XModuleResources.Forward fwd = (XModuleResources.Forward) XResources.systemWideReplacements.get("android:color/holo_blue_dark");
		try (InputStream in = fwd.res.getAssets().open("xposed_init"))
		{
			assertEquals(MainModule.class.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		}
	}

	@Test
	public void eachResourceIdMainModuleUsesResolvesInApkToItsNameInR() throws Throwable
	{
		// The path is relative, so the test must run with the project root as working directory.
		String source = new String(Files.readAllBytes(Paths.get("src/main/java/name/calnetec/thedarklp/MainModule.java")), StandardCharsets.UTF_8);
		// The lookbehind drops android.R references, and the TreeSet keeps each type/name once,
		// 232 in all.
		Matcher m = Pattern.compile("(?<!android\\.)\\bR\\.(color|dimen|drawable)\\.(\\w+)").matcher(source);
		TreeSet<String> used = new TreeSet<String>();
		while (m.find()) used.add(m.group(1) + "/" + m.group(2));
		Resources modRes = XModuleResources.createInstance(MODULE_APK, null);

		for (String typeAndName : used)
		{
			String[] parts = typeAndName.split("/");
			// Reads the constant through reflection from the nested R class, e.g. R$color, so each
			// name found in the source is looked up.
			int id = Class.forName(R.class.getName() + "$" + parts[0]).getField(parts[1]).getInt(null);
			assertEquals(MainModule.class.getPackage().getName() + ":" + typeAndName, modRes.getResourceName(id));
		}
		assertEquals(232, used.size());
	}

	@Test
	public void frameworkIsDarkenedSystemWideWithModuleResources() throws Throwable
	{
		XposedHost.loadModule(MODULE_APK);

		int forwarded = 0;
		for (Map.Entry<String, Object> e : XResources.systemWideReplacements.entrySet())
		{
			// Loaders are skipped; getResourceName throws Resources.NotFoundException if a
			// forwarded id is not in the APK, failing the test.
			if (!(e.getValue() instanceof XModuleResources.Forward)) continue;
			XModuleResources.Forward fwd = (XModuleResources.Forward) e.getValue();
			assertTrue(e.getKey(), e.getKey().startsWith("android:"));
			fwd.res.getResourceName(fwd.id);
			forwarded++;
		}
		assertEquals(141, forwarded);
		XModuleResources.Forward blue = (XModuleResources.Forward) XResources.systemWideReplacements.get("android:color/holo_blue_dark");
		assertEquals(R.color.sense_material, blue.id);
		assertEquals(0xFF26A69A, blue.res.getColor(blue.id));
		XModuleResources.Forward light = (XModuleResources.Forward) XResources.systemWideReplacements.get("android:drawable/screen_background_holo_light");
		// The drawable is a bitmap whose corner pixel carries the module's dark background colour.
		assertEquals(0xFF161616, ((BitmapDrawable) light.res.getDrawable(light.id)).getBitmap().getPixel(0, 0));
	}

	@Test
	public void drawableLoadersGiveTransparentDrawables() throws Throwable
	{
		XposedHost.loadModule(MODULE_APK);

		// Two of the three names are under com.htc, so system-wide replacement is not limited to
		// android.
		for (String name : new String[] { "android:drawable/tab_unselected", "com.htc:drawable/common_panel", "com.htc:drawable/common_footer" })
		{
			XResources.DrawableLoader loader = (XResources.DrawableLoader) XResources.systemWideReplacements.get(name);
			Drawable first = loader.newDrawable(null, 0);
			assertEquals(name, 0, ((ColorDrawable) first).getColor());
			assertEquals(PixelFormat.TRANSPARENT, first.getOpacity());
			// Identity, not equality: each load must get its own drawable object.
			assertTrue("a new drawable each load", first != loader.newDrawable(null, 0));
		}
	}

	@Test
	public void toastTextTakesPrimaryTextDark() throws Throwable
	{
		XposedHost.loadModule(MODULE_APK);
		Context app = RuntimeEnvironment.getApplication();
		XResources res = new XResources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
		// Inflates the real transient_notification layout from the system resources, so the
		// message view is Android's own.
		View toast = LayoutInflater.from(app).inflate(Resources.getSystem().getIdentifier("transient_notification", "layout", "android"), null);
		TextView message = (TextView) toast.findViewById(android.R.id.message);
		int before = message.getCurrentTextColor();

		layoutInflated(XResources.systemWideLayoutHooks.get("android:layout/transient_notification"), toast, res);

		int primaryTextDark = app.getResources().getColor(android.R.color.primary_text_dark);
		// Checks the starting colour first, so the equality after the hook proves the hook changed
		// it.
		assertTrue(before != primaryTextDark);
		assertEquals(primaryTextDark, message.getCurrentTextColor());
		assertTrue(XposedBridge.hooks.containsKey(Toast.class.getDeclaredMethod("makeText", Context.class, CharSequence.class, int.class)));
	}

	@Test
	public void toastWithoutMessageViewIsLoggedNotThrown() throws Throwable
	{
		XposedHost.loadModule(MODULE_APK);
		Context app = RuntimeEnvironment.getApplication();

		// A FrameLayout has no message view and res is null, so the hook fails inside and logs a
		// NullPointerException.
		layoutInflated(XResources.systemWideLayoutHooks.get("android:layout/transient_notification"), new FrameLayout(app), null);
		Object toast = XposedBridge.invokeHooked(Toast.class.getDeclaredMethod("makeText", Context.class, CharSequence.class, int.class), null, app, "text", Toast.LENGTH_SHORT);

		assertTrue(toast instanceof Toast);
		// Two entries: the layout hook's NullPointerException first, then one from the makeText
		// hook, which still returns a Toast.
		assertEquals(2, XposedBridge.logged.size());
		assertTrue(XposedBridge.logged.get(0) instanceof NullPointerException);
	}
}
