/*
 * Runs handleInitPackageResources for each package the module names, plus one it does not, and
 * reads the replacements and layout hooks left on that package's XResources. Forwarded ids are
 * compared with the module's R constants, and layout hooks are replayed through layoutInflated on
 * hand-built views whose ids come from the same resources.
 */
package name.calnetec.thedarklp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XModuleResources;
import android.content.res.XResources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;

import name.calnetec.thedarklp.host.XposedHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What handleInitPackageResources registers for each package the module names. */
@RunWith(RobolectricTestRunner.class)
public class PackageResourcesTest extends HostTestBase
{
	/**
	 * Keys in replacements and layoutHooks begin with this name followed by ":type/name", as
	 * hooks() builds them.
	 */
	private static final String VIDEO_APP = "com.google.android.youtube_XXXXXXXXXXXXXXXXX";

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A new module each time, so initZygote runs before the package is set up, as the host does.
	 */
	private XResources init(String packageName) throws Throwable
	{
		Object module = XposedHost.loadModule(MODULE_APK);
		return XposedHost.initPackage(module, packageName, app.getResources(), getClass().getClassLoader());
	}

	/**
	 * Throws NullPointerException for an absent key and ClassCastException when the entry is a
	 * DrawableLoader.
	 */
	private static int forwardedId(XResources res, String key)
	{
		return ((XModuleResources.Forward) res.replacements.get(key)).id;
	}

	private static List<XC_LayoutInflated> hooks(XResources res, String layout)
	{
		return res.layoutHooks.get(VIDEO_APP + ":layout/" + layout);
	}

	/**
	 * Gives the view the id res resolves for name under VIDEO_APP, so a hook that looks the same
	 * name up through res finds this view.
	 */
	private View withId(View view, XResources res, String name)
	{
		view.setId(res.getIdentifier(name, "id", VIDEO_APP));
		return view;
	}

	@Test
	public void systemUiCloseButtonIsForwarded() throws Throwable
	{
		XResources res = init("com.android.systemui");

		assertEquals(1, res.replacements.size());
		assertEquals(R.drawable.status_bar_close_on, forwardedId(res, "com.android.systemui:drawable/status_bar_close_on"));
	}

	@Test
	public void videoAppResourcesAreForwarded() throws Throwable
	{
		XResources res = init(VIDEO_APP);

		// The dimension is defined as 4dp, so getDimension gives 4 times the density, 8.0px at
		// density 2; an empty log means no forward failed.
		assertEquals(106, res.replacements.size());
		XModuleResources.Forward height = (XModuleResources.Forward) res.replacements.get(VIDEO_APP + ":dimen/card_separator_height");
		assertEquals(R.dimen.card_separator_height, height.id);
		assertEquals(4 * height.res.getDisplayMetrics().density, height.res.getDimension(height.id), 0.01f);
		assertEquals(R.color.youtube_primary_background, forwardedId(res, VIDEO_APP + ":color/video_background"));
		assertEquals(0, XposedBridge.logged.size());
	}

	@Test
	public void videoAppLayoutsAreRecolouredAndSeparatorsFlat() throws Throwable
	{
		XResources res = init(VIDEO_APP);
		int hooks = 0;
		// Counts callbacks across all hooked layouts, not layouts.
		for (List<XC_LayoutInflated> list : res.layoutHooks.values()) hooks += list.size();
		LinearLayout card = new LinearLayout(app);
		TextView title = (TextView) withId(new TextView(app), res, "title");
		TextView description = (TextView) withId(new TextView(app), res, "description");
		View separator = withId(new View(app), res, "separator");
		card.addView(title);
		card.addView(description);
		card.addView(separator);

		layoutInflated(hooks(res, "watch_info_card_portrait"), card, res);

		assertEquals(60, hooks);
		assertEquals(0xDEFFFFFF, title.getCurrentTextColor());
		assertEquals(0x8AFFFFFF, description.getCurrentTextColor());
		assertEquals(0xFF161616, ((ColorDrawable) separator.getBackground()).getColor());
	}

	@Test
	public void separatorHandlersSkipMissingViewsAndClearImages() throws Throwable
	{
		XResources res = init(VIDEO_APP);
		LinearLayout header = new LinearLayout(app);
		// Both replays run on a header with no children first, so those hooks must skip absent
		// views without throwing; after a child is added, the colour goes on that child, not the
		// header.
		layoutInflated(hooks(res, "channel_about_metadata_item"), header, res);
		layoutInflated(hooks(res, "video_feed_entry"), header, res);
		View first = new View(app);
		header.addView(first);
		layoutInflated(hooks(res, "channel_about_metadata_item"), header, res);
		LinearLayout item = new LinearLayout(app);
		ImageView image = (ImageView) withId(new ImageView(app), res, "separator");
		// The image starts with a drawable so the test can see the hook clear it before setting
		// the background.
		image.setImageDrawable(new ColorDrawable(0xFFFFFFFF));
		item.addView(image);

		layoutInflated(hooks(res, "detailed_video_item"), item, res);

		assertNull(header.getBackground());
		assertEquals(0xFF161616, ((ColorDrawable) first.getBackground()).getColor());
		assertNull(image.getDrawable());
		assertEquals(0xFF161616, ((ColorDrawable) image.getBackground()).getColor());
	}

	@Test
	public void cpuTunerWidgetIsForwarded() throws Throwable
	{
		XResources res = init("ch.amana.android.cputuner");

		assertEquals(10, res.replacements.size());
		assertEquals(R.drawable.appwidget_inner_pressed_r, forwardedId(res, "ch.amana.android.cputuner:drawable/appwidget_inner_pressed_r"));
		assertEquals(R.color.sense_material, forwardedId(res, "ch.amana.android.cputuner:color/cputuner_green"));
	}

	@Test
	public void tricksterIconsAreForwarded() throws Throwable
	{
		XResources res = init("com.bigeyes0x0.trickstermod");

		assertEquals(3, res.replacements.size());
		assertEquals(R.drawable.ic_minus, forwardedId(res, "com.bigeyes0x0.trickstermod:drawable/ic_minus"));
		assertEquals(R.drawable.ic_minusplus, forwardedId(res, "com.bigeyes0x0.trickstermod:drawable/ic_minusplus"));
		assertEquals(R.drawable.ic_plus, forwardedId(res, "com.bigeyes0x0.trickstermod:drawable/ic_plus"));
	}

	@Test
	public void packageTheModuleDoesNotNameGetsNothing() throws Throwable
	{
		// A name the module does not handle leaves both maps empty.
		XResources res = init("com.example.other");

		assertEquals(0, res.replacements.size());
		assertEquals(0, res.layoutHooks.size());
	}
}
