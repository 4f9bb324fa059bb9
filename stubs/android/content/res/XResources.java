/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package android.content.res;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import de.robv.android.xposed.callbacks.XC_LayoutInflated;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An app's resources with the replacements and layout hooks registered on them. Keys are
 * "package:type/name"; a replacement is what the module handed in (a forwarded module resource
 * or a DrawableLoader). Nothing is rerouted inside Android: the host side reads these maps.
 */
public class XResources extends Resources
{
	public static final Map<String, Object> systemWideReplacements = new LinkedHashMap<String, Object>();
	public static final Map<String, List<XC_LayoutInflated>> systemWideLayoutHooks = new LinkedHashMap<String, List<XC_LayoutInflated>>();
	public final Map<String, Object> replacements = new LinkedHashMap<String, Object>();
	public final Map<String, List<XC_LayoutInflated>> layoutHooks = new LinkedHashMap<String, List<XC_LayoutInflated>>();

	public XResources(AssetManager assets, DisplayMetrics metrics, Configuration config)
	{
		super(assets, metrics, config);
	}

	/** Makes a drawable each time the replaced resource is loaded. */
	public static abstract class DrawableLoader
	{
		public abstract Drawable newDrawable(XResources res, int id) throws Throwable;
	}

	public void setReplacement(String pkg, String type, String name, Object replacement)
	{
		replacements.put(pkg + ":" + type + "/" + name, replacement);
	}

	public static void setSystemWideReplacement(String pkg, String type, String name, Object replacement)
	{
		setSystemWideReplacement(pkg + ":" + type + "/" + name, replacement);
	}

	/** fullName is "package:type/name". */
	public static void setSystemWideReplacement(String fullName, Object replacement)
	{
		systemWideReplacements.put(fullName, replacement);
	}

	/**
	 * Returns nothing here; Xposed's hookLayout returns an unhook handle.
	 */
	public void hookLayout(String pkg, String type, String name, XC_LayoutInflated callback)
	{
		addHook(layoutHooks, pkg + ":" + type + "/" + name, callback);
	}

	public static void hookSystemWideLayout(String pkg, String type, String name, XC_LayoutInflated callback)
	{
		addHook(systemWideLayoutHooks, pkg + ":" + type + "/" + name, callback);
	}

	private static void addHook(Map<String, List<XC_LayoutInflated>> hooks, String key, XC_LayoutInflated callback)
	{
		hooks.computeIfAbsent(key, k -> new ArrayList<XC_LayoutInflated>()).add(callback);
	}
}
