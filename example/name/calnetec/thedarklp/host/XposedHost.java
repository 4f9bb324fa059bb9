/*
 * The program's start: one short example that plays the Xposed host, which does not run here.
 * It does the host's part and no more, under Robolectric (the host of Android code here): it
 * opens the module APK that the build made, creates the class that assets/xposed_init names,
 * calls initZygote with the APK's path, then handleInitPackageResources and handleLoadPackage for
 * each package name in -Dpackages, and prints what the module registered. Run it as README says.
 */
package name.calnetec.thedarklp.host;

import android.content.res.Resources;
import android.content.res.XModuleResources;
import android.content.res.XResources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Member;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class XposedHost
{
	/** Creates the class that the APK's assets/xposed_init names and calls its initZygote. */
	public static Object loadModule(String apk) throws Throwable
	{
		String className;
		try (ZipFile zip = new ZipFile(apk))
		{
			// The entry holds one class name, possibly followed by a newline, hence the trim; an
			// APK without assets/xposed_init fails on this line.
			className = new String(zip.getInputStream(zip.getEntry("assets/xposed_init")).readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		// Class.forName resolves through this class's own loader, not from the APK, so the module
		// class must already be on the program's classpath and have an accessible no-argument
		// constructor.
		Object module = Class.forName(className).getDeclaredConstructor().newInstance();
		IXposedHookZygoteInit.StartupParam startupParam = new IXposedHookZygoteInit.StartupParam();
		// Only modulePath is filled in; ZygoteTest shows the module opening its own resources from
		// this path.
		startupParam.modulePath = apk;
		((IXposedHookZygoteInit) module).initZygote(startupParam);
		// The module comes back untyped; initPackage casts it to each hook interface, so a module
		// lacking one fails there with ClassCastException.
		return module;
	}

	/** Sets up one package as the host does: its resources first, then its code. */
	public static XResources initPackage(Object module, String packageName, Resources appRes, ClassLoader classLoader) throws Throwable
	{
		// A fresh XResources per package keeps each package's replacements and layout hooks apart,
		// while assets, metrics and configuration come from appRes.
		XResources res = new XResources(appRes.getAssets(), appRes.getDisplayMetrics(), appRes.getConfiguration());
		XC_InitPackageResources.InitPackageResourcesParam resparam = new XC_InitPackageResources.InitPackageResourcesParam();
		resparam.packageName = packageName;
		resparam.res = res;
		((IXposedHookInitPackageResources) module).handleInitPackageResources(resparam);
		XC_LoadPackage.LoadPackageParam lpparam = new XC_LoadPackage.LoadPackageParam();
		lpparam.packageName = packageName;
		lpparam.classLoader = classLoader;
		((IXposedHookLoadPackage) module).handleLoadPackage(lpparam);
		return res;
	}

	/** What a replacement resolves to: the forwarded module resource and its value, or a loader's drawable. */
	public static String describe(Object replacement) throws Throwable
	{
		// A loader is run once with null resources and id 0, and what it makes is described, e.g.
		// "loader -> ColorDrawable #00000000".
		if (replacement instanceof XResources.DrawableLoader)
			return "loader -> " + describe(((XResources.DrawableLoader) replacement).newDrawable(null, 0));
		if (replacement instanceof Drawable)
		{
			Drawable d = (Drawable) replacement;
			// A colour is shown only for a ColorDrawable (its colour) or a BitmapDrawable (the
			// pixel at 0,0); other drawables print their class name alone.
			Integer colour = d instanceof ColorDrawable ? (Integer) ((ColorDrawable) d).getColor()
				: d instanceof BitmapDrawable ? (Integer) ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : null;
			return d.getClass().getSimpleName() + (colour != null ? String.format(" #%08x", colour) : "");
		}
		// Anything that is neither a loader nor a drawable is taken to be a forward; any other
		// type throws ClassCastException here.
		XModuleResources.Forward fwd = (XModuleResources.Forward) replacement;
		String type = fwd.res.getResourceTypeName(fwd.id);
		String value;
		// The resource type picks the read: colours print as ARGB hex, dimensions as pixels after
		// density scaling (4dp at density 2 gives 8.0px), anything else is loaded as a drawable
		// and described recursively.
		if (type.equals("color"))
			value = String.format("#%08x", fwd.res.getColor(fwd.id));
		else if (type.equals("dimen"))
			value = fwd.res.getDimension(fwd.id) + "px";
		else
			value = describe(fwd.res.getDrawable(fwd.id));
		// Gives the hex id, the full package:type/name and the value, such as "...
		// name.calnetec.thedarklp:color/sense_material = #ff26a69a".
		return String.format("0x%08x %s = %s", fwd.id, fwd.res.getResourceName(fwd.id), value);
	}

	private static void print(String title, Map<String, Object> replacements, Map<String, List<XC_LayoutInflated>> layoutHooks) throws Throwable
	{
		// The count after x on each layout line is how many callbacks share that layout.
		System.out.println("== " + title + ": " + replacements.size() + " replacements, " + layoutHooks.size() + " hooked layouts");
		for (Map.Entry<String, Object> e : replacements.entrySet())
			System.out.println(e.getKey() + " -> " + describe(e.getValue()));
		for (Map.Entry<String, List<XC_LayoutInflated>> e : layoutHooks.entrySet())
			System.out.println("layout hook x" + e.getValue().size() + ": " + e.getKey());
	}

	@Test
	public void run() throws Throwable
	{
		Object module = loadModule(System.getProperty("moduleApk"));
		// The system-wide maps are printed only after loadModule, because initZygote is what fills
		// them.
		print("system-wide", XResources.systemWideReplacements, XResources.systemWideLayoutHooks);
		// With no -Dpackages the empty default splits into one empty name, which the next line
		// skips; stray commas are skipped the same way.
		for (String packageName : System.getProperty("packages", "").split(","))
		{
			if (packageName.isEmpty()) continue;
			// Every package gets the system resources and this class's loader, so its hooks can
			// find only classes on this program's classpath.
			XResources res = initPackage(module, packageName, Resources.getSystem(), XposedHost.class.getClassLoader());
			print(packageName, res.replacements, res.layoutHooks);
		}
		// Read after all packages, so the list holds the method hooks of initZygote and of every
		// package together.
		for (Map.Entry<Member, List<XC_MethodHook>> e : XposedBridge.hooks.entrySet())
			System.out.println("method hook x" + e.getValue().size() + ": " + e.getKey());
		System.out.println("== XposedBridge.log received " + XposedBridge.logged.size());
	}
}
