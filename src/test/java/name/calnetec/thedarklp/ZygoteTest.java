package name.calnetec.thedarklp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.XModuleResources;
import android.content.res.XResources;

import de.robv.android.xposed.XposedBridge;

import name.calnetec.thedarklp.host.XposedHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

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
		XModuleResources.Forward fwd = (XModuleResources.Forward) XResources.systemWideReplacements.get("android:color/holo_blue_dark");
		try (InputStream in = fwd.res.getAssets().open("xposed_init"))
		{
			assertEquals(MainModule.class.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
		}
	}
}
