package name.calnetec.thedarklp;

import android.content.res.XResources;

import de.robv.android.xposed.XposedBridge;

import org.junit.Before;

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
}
