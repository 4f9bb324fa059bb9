/*
 * Base for the Robolectric tests: empties the stub XResources and XposedBridge registries before
 * every test, and replays a layout's hooks on a view as the host would after inflating it.
 */
package name.calnetec.thedarklp;

import android.content.res.XResources;
import android.view.View;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;

import org.junit.Before;

import java.util.List;

/** The stand-in keeps what the module registers in static maps: each test starts with them empty. */
public abstract class HostTestBase
{
	protected static final String MODULE_APK = System.getProperty("moduleApk");

	@Before
	public void clearHost()
	{
		XResources.systemWideReplacements.clear();
		XResources.systemWideLayoutHooks.clear();
		XposedBridge.hooks.clear();
		XposedBridge.logged.clear();
	}

	/** Calls the hooks of a layout as the host does once the layout is inflated. */
	protected static void layoutInflated(List<XC_LayoutInflated> hooks, View view, XResources res) throws Throwable
	{
		// Hooks run in list order, each with a fresh param; a null list, as from a layout with no
		// hooks, throws NullPointerException here.
		for (XC_LayoutInflated hook : hooks)
		{
			XC_LayoutInflated.LayoutInflatedParam liparam = new XC_LayoutInflated.LayoutInflatedParam();
			liparam.view = view;
			liparam.res = res;
			hook.handleLayoutInflated(liparam);
		}
	}
}
