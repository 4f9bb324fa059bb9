/*
 * Recolours the system and a few apps toward a dark look through three Xposed entry points. At
 * zygote start, initZygote stores the module path, swaps a fixed table of framework colours and
 * drawables for the module's own resources in every process, blanks three drawables with
 * transparent ones, and recolours toast text. When an app's resources are set up,
 * handleInitPackageResources reopens the module's resources from that stored path. For a handful
 * of package names, it then replaces single resources and attaches layout-inflation callbacks that
 * find views by id name and repaint them. When an app's code loads, handleLoadPackage hooks
 * activity, view and fragment methods of one named package to change window, theme, list and text
 * colours, while a separate pair of methods brightens an icon bitmap pixel by pixel.
 */
package name.calnetec.thedarklp;

import android.app.Activity;
import android.content.Context;
import android.content.res.XModuleResources;
import android.content.res.XResources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LayoutInflated;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.ArrayList;

/**
 * Registered with Xposed through its three hook interfaces. The callbacks are independent of each
 * other except for MODULE_PATH. It is written once in initZygote and read by every later
 * handleInitPackageResources call. No other state survives between calls, so all per-package
 * replacements and layout callbacks are rebuilt each time a package's resources are initialised.
 */
public class MainModule implements IXposedHookZygoteInit, IXposedHookLoadPackage, IXposedHookInitPackageResources
{
	/**
	 * Path of this module's APK as given by Xposed in initZygote. It stays null until that method
	 * runs. handleInitPackageResources passes it to XModuleResources.createInstance, so resource
	 * setup for apps depends on initZygote having stored it first.
	 */
	private String MODULE_PATH = null;
	/**
	 * Resource type names used as the type argument of the XResources calls below. The types "id",
	 * "dimen" and "style" are written as string literals where they are needed instead of having
	 * fields here.
	 */
	private final String color = "color";
	private final String drawable = "drawable";
	private final String layout = "layout";

	/**
	 * One row of the system-wide replacement table that initZygote builds. pkg, type and name
	 * identify the resource to replace in the target package. resId is the replacement's id in
	 * this module's own R class, not an id in the target package.
	 */
	private static class resItem
	{
		public String pkg;
		public String type;
		public String name;
		/**
		 * Id from this module's R class; it only makes sense against the module's resources and is
		 * wrapped with fwd() before being handed to XResources.
		 */
		public int resId;

		resItem(String pkgName, String typeName, String resName, int resourceId)
		{
			pkg = pkgName;
			type = typeName;
			name = resName;
			resId = resourceId;
		}
	}

	/**
	 * Recolours the message text of a toast view to the framework colour primary_text_dark. Every
	 * failure lands in the catch and is only logged, so a toast is never blocked by this step.
	 * Failures include a null view, no child with android.R.id.message, or a message view that is
	 * not a TextView.
	 */
	private static void changeToast(View toastView)
	{
		try
		{
			TextView message = (TextView) toastView.findViewById(android.R.id.message);
			// The colour is read through the message view's own Resources, not the module's, so
			// the value is whatever the framework resources of that process hold for
			// primary_text_dark.
			message.setTextColor(message.getResources().getColor(android.R.color.primary_text_dark));
		} catch (Throwable t) { XposedBridge.log(t); }
	}

	/**
	 * Runs once per zygote start, before app processes exist, so system-wide replacements and
	 * hooks set here reach every app started afterwards. MODULE_PATH is stored first because the
	 * module's resources are opened from it further down and again for every package in
	 * handleInitPackageResources.
	 */
	@Override
	public void initZygote(IXposedHookZygoteInit.StartupParam startupParam) throws Throwable
	{
		MODULE_PATH = startupParam.modulePath;

		// Resources
		ArrayList<resItem> allRes = new ArrayList<resItem>();
		// Each row maps a framework resource, given as package, type and name, to a module
		// resource id. Nothing is replaced while the list is built; the loop further down applies
		// the rows in list order, one try per row.
		allRes.add(new resItem("android", color, "background_holo_dark", R.color.background_holo_dark));
		allRes.add(new resItem("android", color, "background_holo_light", R.color.background_holo_light));
		allRes.add(new resItem("android", color, "bright_foreground_holo_dark", R.color.bright_foreground_holo_dark));
		allRes.add(new resItem("android", color, "bright_foreground_holo_light", R.color.bright_foreground_holo_light));
		allRes.add(new resItem("android", color, "bright_foreground_disabled_holo_dark", R.color.bright_foreground_disabled_holo_dark));
		allRes.add(new resItem("android", color, "bright_foreground_disabled_holo_light", R.color.bright_foreground_disabled_holo_light));
		allRes.add(new resItem("android", color, "bright_foreground_inverse_holo_dark", R.color.bright_foreground_inverse_holo_dark));
		allRes.add(new resItem("android", color, "bright_foreground_inverse_holo_light", R.color.bright_foreground_inverse_holo_light));
		allRes.add(new resItem("android", color, "dim_foreground_holo_light", R.color.dim_foreground_holo_light));
		allRes.add(new resItem("android", color, "dim_foreground_disabled_holo_light", R.color.dim_foreground_disabled_holo_light));
		allRes.add(new resItem("android", color, "dim_foreground_inverse_holo_light", R.color.dim_foreground_inverse_holo_light));
		allRes.add(new resItem("android", color, "dim_foreground_inverse_disabled_holo_light", R.color.dim_foreground_inverse_disabled_holo_light));
		allRes.add(new resItem("android", color, "dim_foreground_holo_dark", R.color.dim_foreground_holo_dark));
		allRes.add(new resItem("android", color, "dim_foreground_disabled_holo_dark", R.color.dim_foreground_disabled_holo_dark));
		allRes.add(new resItem("android", color, "dim_foreground_inverse_holo_dark", R.color.dim_foreground_inverse_holo_dark));
		allRes.add(new resItem("android", color, "dim_foreground_inverse_disabled_holo_dark", R.color.dim_foreground_inverse_disabled_holo_dark));
		allRes.add(new resItem("android", color, "group_button_dialog_pressed_holo_light", R.color.group_button_dialog_pressed_holo_light));
		allRes.add(new resItem("android", color, "group_button_dialog_focused_holo_light", R.color.group_button_dialog_focused_holo_light));

		// Both holo blue variants point at the same module colour, sense_material, so light and
		// dark themes share one accent. The same module colour is reused later for links, accents
		// and highlighted text in the per-app blocks.
		allRes.add(new resItem("android", color, "holo_blue_light", R.color.sense_material));
		allRes.add(new resItem("android", color, "holo_blue_dark", R.color.sense_material));

		// The two permission warning colours are forwarded to module colours of the same names.
		allRes.add(new resItem("android", color, "perms_dangerous_grp_color", R.color.perms_dangerous_grp_color));
		allRes.add(new resItem("android", color, "perms_dangerous_perm_color", R.color.perms_dangerous_perm_color));

		// Link text colours are replaced here for the framework only; apps that define their own
		// link colours are handled in the per-app blocks below.
		allRes.add(new resItem("android", color, "link_text_light", R.color.link_text_light));
		allRes.add(new resItem("android", color, "link_text_holo_light", R.color.link_text_holo_light));

		// From here down to the menu panels, every framework drawable is paired with the module
		// drawable of exactly the same name. Adding a row therefore needs a module drawable with
		// that name in R.drawable, or the code does not compile.
		allRes.add(new resItem("android", drawable, "ab_bottom_transparent_dark_holo", R.drawable.ab_bottom_transparent_dark_holo));
		allRes.add(new resItem("android", drawable, "ab_bottom_transparent_light_holo", R.drawable.ab_bottom_transparent_light_holo));
		allRes.add(new resItem("android", drawable, "ab_transparent_dark_holo", R.drawable.ab_transparent_dark_holo));
		allRes.add(new resItem("android", drawable, "ab_transparent_light_holo", R.drawable.ab_transparent_light_holo));
		allRes.add(new resItem("android", drawable, "ab_solid_dark_holo", R.drawable.ab_solid_dark_holo));
		allRes.add(new resItem("android", drawable, "ab_solid_light_holo", R.drawable.ab_solid_light_holo));
		allRes.add(new resItem("android", drawable, "ab_solid_shadow_holo", R.drawable.ab_solid_shadow_holo));
		allRes.add(new resItem("android", drawable, "ab_stacked_solid_dark_holo", R.drawable.ab_stacked_solid_dark_holo));
		allRes.add(new resItem("android", drawable, "ab_stacked_solid_inverse_holo", R.drawable.ab_stacked_solid_inverse_holo));
		allRes.add(new resItem("android", drawable, "ab_stacked_solid_light_holo", R.drawable.ab_stacked_solid_light_holo));
		allRes.add(new resItem("android", drawable, "cab_background_bottom_holo_dark", R.drawable.cab_background_bottom_holo_dark));
		allRes.add(new resItem("android", drawable, "cab_background_bottom_holo_light", R.drawable.cab_background_bottom_holo_light));
		allRes.add(new resItem("android", drawable, "cab_background_top_holo_dark", R.drawable.cab_background_top_holo_dark));
		allRes.add(new resItem("android", drawable, "cab_background_top_holo_light", R.drawable.cab_background_top_holo_light));
		allRes.add(new resItem("android", drawable, "list_activated_holo", R.drawable.list_activated_holo));
		allRes.add(new resItem("android", drawable, "list_focused_holo", R.drawable.list_focused_holo));
		allRes.add(new resItem("android", drawable, "list_longpressed_holo", R.drawable.list_longpressed_holo));
		allRes.add(new resItem("android", drawable, "magnified_region_frame", R.drawable.magnified_region_frame));
		allRes.add(new resItem("android", drawable, "progress_primary_holo_dark", R.drawable.progress_primary_holo_dark));
		allRes.add(new resItem("android", drawable, "progress_primary_holo_light", R.drawable.progress_primary_holo_light));
		allRes.add(new resItem("android", drawable, "progress_secondary_holo_dark", R.drawable.progress_secondary_holo_dark));
		allRes.add(new resItem("android", drawable, "progress_secondary_holo_light", R.drawable.progress_secondary_holo_light));
		// The eight indeterminate progress frames are separate drawables, so each frame needs its
		// own row; a frame left out would keep the framework image and mix with the replaced ones.
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo1", R.drawable.progressbar_indeterminate_holo1));
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo2", R.drawable.progressbar_indeterminate_holo2));
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo3", R.drawable.progressbar_indeterminate_holo3));
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo4", R.drawable.progressbar_indeterminate_holo4));
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo5", R.drawable.progressbar_indeterminate_holo5));
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo6", R.drawable.progressbar_indeterminate_holo6));
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo7", R.drawable.progressbar_indeterminate_holo7));
		allRes.add(new resItem("android", drawable, "progressbar_indeterminate_holo8", R.drawable.progressbar_indeterminate_holo8));
		allRes.add(new resItem("android", drawable, "scrubber_control_disabled_holo", R.drawable.scrubber_control_disabled_holo));
		allRes.add(new resItem("android", drawable, "scrubber_control_focused_holo", R.drawable.scrubber_control_focused_holo));
		allRes.add(new resItem("android", drawable, "scrubber_control_normal_holo", R.drawable.scrubber_control_normal_holo));
		allRes.add(new resItem("android", drawable, "scrubber_control_pressed_holo", R.drawable.scrubber_control_pressed_holo));
		allRes.add(new resItem("android", drawable, "scrubber_primary_holo", R.drawable.scrubber_primary_holo));
		allRes.add(new resItem("android", drawable, "scrubber_secondary_holo", R.drawable.scrubber_secondary_holo));
		allRes.add(new resItem("android", drawable, "tab_bottom_holo", R.drawable.tab_bottom_holo));
		allRes.add(new resItem("android", drawable, "tab_selected_focused_holo", R.drawable.tab_selected_focused_holo));
		allRes.add(new resItem("android", drawable, "tab_selected_holo", R.drawable.tab_selected_holo));
		allRes.add(new resItem("android", drawable, "tab_selected_pressed_holo", R.drawable.tab_selected_pressed_holo));
		allRes.add(new resItem("android", drawable, "tab_unselected_focused_holo", R.drawable.tab_unselected_focused_holo));
		allRes.add(new resItem("android", drawable, "tab_unselected_holo", R.drawable.tab_unselected_holo));
		allRes.add(new resItem("android", drawable, "tab_unselected_pressed_holo", R.drawable.tab_unselected_pressed_holo));
		allRes.add(new resItem("android", drawable, "text_select_handle_left", R.drawable.text_select_handle_left));
		allRes.add(new resItem("android", drawable, "text_select_handle_middle", R.drawable.text_select_handle_middle));
		allRes.add(new resItem("android", drawable, "text_select_handle_right", R.drawable.text_select_handle_right));
		allRes.add(new resItem("android", drawable, "textfield_activated_holo_dark", R.drawable.textfield_activated_holo_dark));
		allRes.add(new resItem("android", drawable, "textfield_activated_holo_light", R.drawable.textfield_activated_holo_light));
		allRes.add(new resItem("android", drawable, "textfield_focused_holo_dark", R.drawable.textfield_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "textfield_focused_holo_light", R.drawable.textfield_focused_holo_light));
		allRes.add(new resItem("android", drawable, "textfield_multiline_activated_holo_dark", R.drawable.textfield_multiline_activated_holo_dark));
		allRes.add(new resItem("android", drawable, "textfield_multiline_activated_holo_light", R.drawable.textfield_multiline_activated_holo_light));
		allRes.add(new resItem("android", drawable, "textfield_multiline_focused_holo_dark", R.drawable.textfield_multiline_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "textfield_multiline_focused_holo_light", R.drawable.textfield_multiline_focused_holo_light));
		allRes.add(new resItem("android", drawable, "textfield_search_right_selected_holo_dark", R.drawable.textfield_search_right_selected_holo_dark));
		allRes.add(new resItem("android", drawable, "textfield_search_right_selected_holo_light", R.drawable.textfield_search_right_selected_holo_light));
		allRes.add(new resItem("android", drawable, "textfield_search_selected_holo_dark", R.drawable.textfield_search_selected_holo_dark));
		allRes.add(new resItem("android", drawable, "textfield_search_selected_holo_light", R.drawable.textfield_search_selected_holo_light));

		// Only the button state drawables named in this group are swapped. Any state of these
		// check, radio or toggle buttons that is not listed, such as the plain off images, keeps
		// the framework version.
		allRes.add(new resItem("android", drawable, "btn_check_off_disabled_focused_holo_dark", R.drawable.btn_check_off_disabled_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_check_off_disabled_focused_holo_light", R.drawable.btn_check_off_disabled_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_check_off_focused_holo_dark", R.drawable.btn_check_off_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_check_off_focused_holo_light", R.drawable.btn_check_off_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_check_on_disabled_focused_holo_dark", R.drawable.btn_check_on_disabled_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_check_on_disabled_focused_holo_light", R.drawable.btn_check_on_disabled_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_check_on_focused_holo_dark", R.drawable.btn_check_on_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_check_on_focused_holo_light", R.drawable.btn_check_on_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_check_on_holo_dark", R.drawable.btn_check_on_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_check_on_holo_light", R.drawable.btn_check_on_holo_light));
		allRes.add(new resItem("android", drawable, "btn_default_disabled_focused_holo_dark", R.drawable.btn_default_disabled_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_default_disabled_focused_holo_light", R.drawable.btn_default_disabled_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_default_focused_holo", R.drawable.btn_default_focused_holo));
		allRes.add(new resItem("android", drawable, "btn_default_focused_holo_dark", R.drawable.btn_default_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_default_focused_holo_light", R.drawable.btn_default_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_radio_off_disabled_focused_holo_dark", R.drawable.btn_radio_off_disabled_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_radio_off_disabled_focused_holo_light", R.drawable.btn_radio_off_disabled_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_radio_off_focused_holo_dark", R.drawable.btn_radio_off_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_radio_off_focused_holo_light", R.drawable.btn_radio_off_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_radio_on_disabled_focused_holo_dark", R.drawable.btn_radio_on_disabled_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_radio_on_disabled_focused_holo_light", R.drawable.btn_radio_on_disabled_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_radio_on_focused_holo_dark", R.drawable.btn_radio_on_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_radio_on_focused_holo_light", R.drawable.btn_radio_on_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_radio_on_holo_dark", R.drawable.btn_radio_on_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_radio_on_holo_light", R.drawable.btn_radio_on_holo_light));
		allRes.add(new resItem("android", drawable, "btn_square_overlay_normal", R.drawable.btn_square_overlay_normal));
		allRes.add(new resItem("android", drawable, "btn_toggle_off_disabled_focused_holo_dark", R.drawable.btn_toggle_off_disabled_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_toggle_off_disabled_focused_holo_light", R.drawable.btn_toggle_off_disabled_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_toggle_off_focused_holo_dark", R.drawable.btn_toggle_off_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_toggle_off_focused_holo_light", R.drawable.btn_toggle_off_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_disabled_focused_holo_dark", R.drawable.btn_toggle_on_disabled_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_disabled_focused_holo_light", R.drawable.btn_toggle_on_disabled_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_disabled_holo_dark", R.drawable.btn_toggle_on_disabled_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_disabled_holo_light", R.drawable.btn_toggle_on_disabled_holo_light));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_focused_holo_dark", R.drawable.btn_toggle_on_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_focused_holo_light", R.drawable.btn_toggle_on_focused_holo_light));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_normal_holo_dark", R.drawable.btn_toggle_on_normal_holo_dark));
		allRes.add(new resItem("android", drawable, "btn_toggle_on_normal_holo_light", R.drawable.btn_toggle_on_normal_holo_light));
		allRes.add(new resItem("android", drawable, "switch_bg_focused_holo_dark", R.drawable.switch_bg_focused_holo_dark));
		allRes.add(new resItem("android", drawable, "switch_bg_focused_holo_light", R.drawable.switch_bg_focused_holo_light));
		allRes.add(new resItem("android", drawable, "switch_thumb_activated_holo_dark", R.drawable.switch_thumb_activated_holo_dark));
		allRes.add(new resItem("android", drawable, "switch_thumb_activated_holo_light", R.drawable.switch_thumb_activated_holo_light));

		// Both panel backgrounds used for menus are replaced; only the dark variants appear in the
		// table.
		allRes.add(new resItem("android", drawable, "menu_dropdown_panel_holo_dark", R.drawable.menu_dropdown_panel_holo_dark));
		allRes.add(new resItem("android", drawable, "menu_hardkey_panel_holo_dark", R.drawable.menu_hardkey_panel_holo_dark));

		// All three background names go to the module's background_holo_dark, the light screen
		// background included. As a result, a screen that asks for the light background also gets
		// the dark one.
		allRes.add(new resItem("android", drawable, "background_holo_dark", R.drawable.background_holo_dark));
		allRes.add(new resItem("android", drawable, "screen_background_holo_dark", R.drawable.background_holo_dark));
		allRes.add(new resItem("android", drawable, "screen_background_holo_light", R.drawable.background_holo_dark));
		// bottom_bar and the dark dialog pieces follow. The dialog is drawn from separate top,
		// middle, bottom and full pieces, so each one needs its own row.
		allRes.add(new resItem("android", drawable, "bottom_bar", R.drawable.bottom_bar));
		allRes.add(new resItem("android", drawable, "dialog_bottom_holo_dark", R.drawable.dialog_bottom_holo_dark));
		allRes.add(new resItem("android", drawable, "dialog_full_holo_dark", R.drawable.dialog_full_holo_dark));
		// The dark dialog middle and top pieces come from module drawables with an _android
		// suffix, while bottom and full use the plain names. The suffix is part of the module's
		// resource name and must match R exactly.
		allRes.add(new resItem("android", drawable, "dialog_middle_holo_dark", R.drawable.dialog_middle_holo_dark_android));
		allRes.add(new resItem("android", drawable, "dialog_top_holo_dark", R.drawable.dialog_top_holo_dark_android));

		// The light dialog pieces reuse exactly the module drawables of the dark rows above, so a
		// light dialog frame ends up looking the same as a dark one.
		allRes.add(new resItem("android", drawable, "dialog_bottom_holo_light", R.drawable.dialog_bottom_holo_dark));
		allRes.add(new resItem("android", drawable, "dialog_full_holo_light", R.drawable.dialog_full_holo_dark));
		allRes.add(new resItem("android", drawable, "dialog_middle_holo_light", R.drawable.dialog_middle_holo_dark_android));
		allRes.add(new resItem("android", drawable, "dialog_top_holo_light", R.drawable.dialog_top_holo_dark_android));

		// The focused, long-press and pressed list selector backgrounds are swapped as three
		// separate rows, one per state image.
		allRes.add(new resItem("android", drawable, "list_selector_background_focus", R.drawable.list_selector_background_focus));
		allRes.add(new resItem("android", drawable, "list_selector_background_longpress", R.drawable.list_selector_background_longpress));
		allRes.add(new resItem("android", drawable, "list_selector_background_pressed", R.drawable.list_selector_background_pressed));

		// Opens the module's resources from the stored path without passing any app Resources.
		// This instance is only used to build forwarders with fwd(), which need nothing but the
		// module-side ids.
		XModuleResources modRes = XModuleResources.createInstance(MODULE_PATH, null);

		// Each row is applied inside its own try, so a row that throws is logged and the loop goes
		// on with the next one; a single failing name never costs the rest of the table.
		for (resItem resi: allRes)
		{
			try
			{
				// fwd() wraps the module id in a forwarder that XResources follows into the
				// module's resources whenever the framework resource is looked up in any process.
				XResources.setSystemWideReplacement(resi.pkg, resi.type, resi.name, modRes.fwd(resi.resId));
			} catch (Throwable t) { XposedBridge.log(t); }
		}

		// Instead of pointing at a module file, a DrawableLoader builds the replacement in code:
		// each call returns a new fully transparent ColorDrawable, so the unselected tab shows
		// nothing of its own.
		XResources.setSystemWideReplacement("android", drawable, "tab_unselected", new XResources.DrawableLoader()
		{
	        @Override
	        public Drawable newDrawable(XResources res, int id) throws Throwable
	        {
	            return new ColorDrawable(Color.TRANSPARENT);
	        }
		});

		// These two transparent replacements use the single-string "package:type/name" form rather
		// than separate arguments. Like the call above, they sit outside any try, so an exception
		// in one of them ends initZygote here and the toast hooks below are never installed.
		XResources.setSystemWideReplacement("com.htc:drawable/common_panel", new XResources.DrawableLoader()
		{
	        @Override
	        public Drawable newDrawable(XResources res, int id) throws Throwable {
	            return new ColorDrawable(Color.TRANSPARENT);
	        }
		});

		XResources.setSystemWideReplacement("com.htc:drawable/common_footer", new XResources.DrawableLoader()
		{
	        @Override
	        public Drawable newDrawable(XResources res, int id) throws Throwable {
	            return new ColorDrawable(Color.TRANSPARENT);
	        }
		});

		// Both toast hooks share this one try. If hooking the layout throws, the makeText hook
		// after it is skipped as well, and only the error is logged.
		try
		{
			// Fires each time the framework layout transient_notification is inflated in any
			// process, and recolours the message on the newly built view before it is used.
			XResources.hookSystemWideLayout("android", layout, "transient_notification", new XC_LayoutInflated()
			{
				@Override
				public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
				{
					changeToast(liparam.view);
				}
			});
			// Also recolours the view of each toast built through makeText(Context, CharSequence,
			// int); only that exact parameter list is hooked. If the layout hook has already
			// recoloured the view, setting the same colour again changes nothing.
			XposedHelpers.findAndHookMethod("android.widget.Toast", null, "makeText",
				Context.class, CharSequence.class, int.class,
				new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable
					{
						Toast tst = (Toast) param.getResult();
						// getResult holds the Toast that makeText returned. A null result is
						// skipped here, and a null view from getView ends in changeToast's catch,
						// where it is logged.
						if (tst != null) changeToast(tst.getView());
					}
				}
			);
		} catch (Throwable t) { XposedBridge.log(t); }
	}

	/**
	 * Called by Xposed as a package's resources are initialised. It opens the module's resources
	 * against that package, then compares the package name with a fixed set of literals. Each
	 * branch tests a different literal, so at most one does any work. Packages that match none get
	 * no replacements and no layout callbacks.
	 */
	@Override
	public void handleInitPackageResources(XC_InitPackageResources.InitPackageResourcesParam resparam) throws Throwable
	{
		// Bound to this package's resources, so fwd() forwards from them and getColor or
		// getDrawable read module values. MODULE_PATH must already be set by initZygote. This
		// local is captured by the anonymous layout callbacks below, so it has to stay effectively
		// final.
		XModuleResources modRes = XModuleResources.createInstance(MODULE_PATH, resparam.res);

		// The system UI branch swaps a single drawable, status_bar_close_on, for the module's
		// version.
		if (resparam.packageName.equals("com.android.systemui"))
		{
			try
			{
				// Its own try keeps a failure here from stopping the later branches of this
				// method.
				resparam.res.setReplacement("com.android.systemui", drawable, "status_bar_close_on", modRes.fwd(R.drawable.status_bar_close_on));
			} catch (Throwable t) { XposedBridge.log(t); }
		}

		// The largest branch replaces many drawables, colours and one dimension for one app
		// package, then attaches layout callbacks. Everything sits in one try, so the first
		// statement that throws skips every replacement and hook after it in this branch, and the
		// error is only logged.
		if (resparam.packageName.equals("com.google.android.youtube_XXXXXXXXXXXXXXXXX"))
		{
			try
			{
				// These replacements go through resparam.res, so they affect only this package,
				// unlike the system-wide ones in initZygote. The app's resource name is given on
				// the left and the module id on the right; the two names may differ.
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_list_selector_disabled_holo_light", modRes.fwd(R.drawable.abc_list_selector_disabled_holo_light));
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_menu_hardkey_panel_mtrl_mult", modRes.fwd(R.drawable.abc_menu_hardkey_panel_mtrl_mult));
				resparam.res.setReplacement(resparam.packageName, drawable, "framed_card_background", modRes.fwd(R.drawable.framed_card_background));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame", modRes.fwd(R.drawable.card_frame));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame_bottom", modRes.fwd(R.drawable.card_frame_bottom));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame_middle", modRes.fwd(R.drawable.card_frame_middle));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame_top", modRes.fwd(R.drawable.card_frame_top));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame_selected", modRes.fwd(R.drawable.card_frame_selected));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame_bottom_selected", modRes.fwd(R.drawable.card_frame_bottom_selected));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame_middle_selected", modRes.fwd(R.drawable.card_frame_middle_selected));
				resparam.res.setReplacement(resparam.packageName, drawable, "card_frame_top_selected", modRes.fwd(R.drawable.card_frame_top_selected));
				resparam.res.setReplacement(resparam.packageName, drawable, "arrow_down", modRes.fwd(R.drawable.arrow_down));
				resparam.res.setReplacement(resparam.packageName, drawable, "arrow_up", modRes.fwd(R.drawable.arrow_up));
				resparam.res.setReplacement(resparam.packageName, drawable, "btn_subscribed", modRes.fwd(R.drawable.btn_subscribed));
				resparam.res.setReplacement(resparam.packageName, drawable, "contextual_menu_anchor_normal", modRes.fwd(R.drawable.contextual_menu_anchor_normal));
				resparam.res.setReplacement(resparam.packageName, drawable, "contextual_menu_anchor_pressed", modRes.fwd(R.drawable.contextual_menu_anchor_pressed));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_default_channel_placeholder", modRes.fwd(R.drawable.ic_default_channel_placeholder));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_default_channel_placeholder_bg", modRes.fwd(R.drawable.ic_default_channel_placeholder_bg));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_like_focus", modRes.fwd(R.drawable.ic_like_focus));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_dislike_focus", modRes.fwd(R.drawable.ic_dislike_focus));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_comment_active", modRes.fwd(R.drawable.ic_comment_active));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_playlist_saved", modRes.fwd(R.drawable.ic_playlist_saved));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_setbar_loop_on", modRes.fwd(R.drawable.ic_setbar_loop_on));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_setbar_saved", modRes.fwd(R.drawable.ic_setbar_saved));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_setbar_shuffle_on", modRes.fwd(R.drawable.ic_setbar_shuffle_on));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_thanks_check_bg", modRes.fwd(R.drawable.ic_thanks_check_bg));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_vmoji_blue", modRes.fwd(R.drawable.ic_vmoji_blue));
				resparam.res.setReplacement(resparam.packageName, drawable, "tab_divider_dark", modRes.fwd(R.drawable.tab_divider_dark));

				// Error, avatar, gradient, duration and popup backgrounds are swapped one by one;
				// each is a separate drawable name in the app.
				resparam.res.setReplacement(resparam.packageName, drawable, "alert_error", modRes.fwd(R.drawable.alert_error));
				resparam.res.setReplacement(resparam.packageName, drawable, "missing_avatar", modRes.fwd(R.drawable.missing_avatar));
				resparam.res.setReplacement(resparam.packageName, drawable, "remote_watch_dialog_gradient", modRes.fwd(R.drawable.remote_watch_dialog_gradient));
				resparam.res.setReplacement(resparam.packageName, drawable, "duration_background", modRes.fwd(R.drawable.duration_background));
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_popup_background_mtrl_mult", modRes.fwd(R.drawable.abc_popup_background_mtrl_mult));
				resparam.res.setReplacement(resparam.packageName, drawable, "text_badge_outline", modRes.fwd(R.drawable.text_badge_outline));

				resparam.res.setReplacement(resparam.packageName, drawable, "abc_textfield_activated_mtrl_alpha", modRes.fwd(R.drawable.abc_textfield_activated_mtrl_alpha));
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_textfield_default_mtrl_alpha", modRes.fwd(R.drawable.abc_textfield_default_mtrl_alpha));

				// The first and last animation frames of the check and radio transitions are
				// replaced, together with the two state-list drawables below, which are also used
				// directly by the checkbox callbacks further down.
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_btn_check_to_on_mtrl_000", modRes.fwd(R.drawable.abc_btn_check_to_on_mtrl_000));
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_btn_check_to_on_mtrl_015", modRes.fwd(R.drawable.abc_btn_check_to_on_mtrl_015));
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_btn_radio_to_on_mtrl_000", modRes.fwd(R.drawable.abc_btn_radio_to_on_mtrl_000));
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_btn_radio_to_on_mtrl_015", modRes.fwd(R.drawable.abc_btn_radio_to_on_mtrl_015));

				resparam.res.setReplacement(resparam.packageName, drawable, "abc_btn_check_material", modRes.fwd(R.drawable.abc_btn_check_material));
				resparam.res.setReplacement(resparam.packageName, drawable, "abc_btn_radio_material", modRes.fwd(R.drawable.abc_btn_radio_material));

				// Several app colours with different names are folded onto one module colour. For
				// example, video_background, primary_background, background_material_light and
				// guide_background all end up as the module's primary background colour.
				resparam.res.setReplacement(resparam.packageName, color, "video_background", modRes.fwd(R.color.youtube_primary_background));
				resparam.res.setReplacement(resparam.packageName, color, "primary_background", modRes.fwd(R.color.youtube_primary_background));

				// Bright and dim foregrounds share one module text colour per state, enabled or
				// disabled, so dim text in this app is drawn exactly like bright text.
				resparam.res.setReplacement(resparam.packageName, color, "bright_foreground_material_light", modRes.fwd(R.color.youtube_primary_text_default_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "bright_foreground_disabled_material_light", modRes.fwd(R.color.youtube_primary_text_disabled_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "dim_foreground_material_light", modRes.fwd(R.color.youtube_primary_text_default_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "dim_foreground_disabled_material_light", modRes.fwd(R.color.youtube_primary_text_disabled_material_light));

				resparam.res.setReplacement(resparam.packageName, color, "primary_font", modRes.fwd(R.color.youtube_primary_text_default_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "dialog_font", modRes.fwd(R.color.youtube_primary_text_default_material_light));

				// Plain colour names such as white, grey and light_grey are remapped too. This
				// changes every place in the app that refers to them, not just one screen.
				resparam.res.setReplacement(resparam.packageName, color, "white", modRes.fwd(R.color.youtube_white));
				resparam.res.setReplacement(resparam.packageName, color, "light_grey", modRes.fwd(R.color.youtube_light_grey));
				resparam.res.setReplacement(resparam.packageName, color, "grey", modRes.fwd(R.color.youtube_grey));
				resparam.res.setReplacement(resparam.packageName, color, "dark_grey", modRes.fwd(R.color.youtube_dark_grey));
				resparam.res.setReplacement(resparam.packageName, color, "light_transparent", modRes.fwd(R.color.youtube_light_transparent));

				resparam.res.setReplacement(resparam.packageName, color, "contents_text", modRes.fwd(R.color.youtube_contents_text));
				resparam.res.setReplacement(resparam.packageName, color, "encode_view", modRes.fwd(R.color.youtube_encode_view));
				resparam.res.setReplacement(resparam.packageName, color, "help_button_view", modRes.fwd(R.color.youtube_help_button_view));
				resparam.res.setReplacement(resparam.packageName, color, "help_view", modRes.fwd(R.color.youtube_help_view));
				resparam.res.setReplacement(resparam.packageName, color, "result_image_border", modRes.fwd(R.color.youtube_result_image_border));
				resparam.res.setReplacement(resparam.packageName, color, "result_minor_text", modRes.fwd(R.color.youtube_result_minor_text));
				resparam.res.setReplacement(resparam.packageName, color, "result_text", modRes.fwd(R.color.youtube_result_text));
				resparam.res.setReplacement(resparam.packageName, color, "result_view", modRes.fwd(R.color.youtube_result_view));

				resparam.res.setReplacement(resparam.packageName, color, "sbc_header_text", modRes.fwd(R.color.youtube_sbc_header_text));
				resparam.res.setReplacement(resparam.packageName, color, "sbc_header_view", modRes.fwd(R.color.youtube_sbc_header_view));
				resparam.res.setReplacement(resparam.packageName, color, "sbc_list_item", modRes.fwd(R.color.youtube_sbc_list_item));
				resparam.res.setReplacement(resparam.packageName, color, "sbc_layout_view", modRes.fwd(R.color.youtube_sbc_layout_view));
				resparam.res.setReplacement(resparam.packageName, color, "sbc_page_number_text", modRes.fwd(R.color.youtube_sbc_page_number_text));
				resparam.res.setReplacement(resparam.packageName, color, "sbc_snippet_text", modRes.fwd(R.color.youtube_sbc_snippet_text));
				resparam.res.setReplacement(resparam.packageName, color, "share_text", modRes.fwd(R.color.youtube_share_text));

				resparam.res.setReplacement(resparam.packageName, color, "status_view", modRes.fwd(R.color.youtube_status_view));
				resparam.res.setReplacement(resparam.packageName, color, "status_text", modRes.fwd(R.color.youtube_status_text));

				resparam.res.setReplacement(resparam.packageName, color, "video_item_duration_font", modRes.fwd(R.color.youtube_video_item_duration_font));
				resparam.res.setReplacement(resparam.packageName, color, "video_item_title_font", modRes.fwd(R.color.youtube_video_item_title_font));
				resparam.res.setReplacement(resparam.packageName, color, "video_item_uploader_font", modRes.fwd(R.color.youtube_video_item_uploader_font));
				resparam.res.setReplacement(resparam.packageName, color, "video_item_light_font", modRes.fwd(R.color.youtube_video_item_light_font));
				resparam.res.setReplacement(resparam.packageName, color, "video_item_dark_font", modRes.fwd(R.color.youtube_video_item_dark_font));

				resparam.res.setReplacement(resparam.packageName, color, "set_bar_video_item_light_font", modRes.fwd(R.color.youtube_set_bar_video_item_light_font));
				resparam.res.setReplacement(resparam.packageName, color, "set_bar_video_item_dark_font", modRes.fwd(R.color.youtube_set_bar_video_item_dark_font));

				resparam.res.setReplacement(resparam.packageName, color, "card_separator", modRes.fwd(R.color.youtube_card_separator_color));

				resparam.res.setReplacement(resparam.packageName, color, "ics_grey", modRes.fwd(R.color.youtube_ics_grey));
				resparam.res.setReplacement(resparam.packageName, color, "ics_blue_glow", modRes.fwd(R.color.youtube_ics_blue_glow));

				// The material light text colours are sent to the module's primary and secondary
				// text colours, while the light material backgrounds go to the primary background
				// colour.
				resparam.res.setReplacement(resparam.packageName, color, "primary_text_default_material_light", modRes.fwd(R.color.youtube_primary_text_default_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "secondary_text_default_material_light", modRes.fwd(R.color.youtube_secondary_text_default_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "primary_text_disabled_material_light", modRes.fwd(R.color.youtube_primary_text_disabled_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "secondary_text_disabled_material_light", modRes.fwd(R.color.youtube_secondary_text_disabled_material_light));
				resparam.res.setReplacement(resparam.packageName, color, "background_material_light", modRes.fwd(R.color.youtube_primary_background));
				resparam.res.setReplacement(resparam.packageName, color, "background_floating_material_light", modRes.fwd(R.color.youtube_primary_background));
				// bright_foreground_material_dark is sent to the primary background colour rather
				// than to a text colour, so in this app that dark-theme foreground takes the
				// background value.
				resparam.res.setReplacement(resparam.packageName, color, "bright_foreground_material_dark", modRes.fwd(R.color.youtube_primary_background));

				// Accent, link and highlight style colours in this block all point at
				// sense_material, the same accent used system-wide for the holo blues.
				resparam.res.setReplacement(resparam.packageName, color, "q_subscribe_button_paid_subscribe_font_color", modRes.fwd(R.color.sense_material));

				resparam.res.setReplacement(resparam.packageName, color, "guide_background", modRes.fwd(R.color.youtube_primary_background));
				resparam.res.setReplacement(resparam.packageName, color, "guide_bg_selected", modRes.fwd(R.color.youtube_light_grey));

				resparam.res.setReplacement(resparam.packageName, color, "playlist_header_color_primary", modRes.fwd(R.color.youtube_playlist_header_color_primary));
				resparam.res.setReplacement(resparam.packageName, color, "highlighted_text_material_light", modRes.fwd(R.color.highlighted_text_sense_light));
				resparam.res.setReplacement(resparam.packageName, color, "material_deep_teal_200", modRes.fwd(R.color.sense_material));
				resparam.res.setReplacement(resparam.packageName, color, "material_deep_teal_500", modRes.fwd(R.color.sense_material));
				resparam.res.setReplacement(resparam.packageName, color, "accent_material_light", modRes.fwd(R.color.sense_material));
				resparam.res.setReplacement(resparam.packageName, color, "link_text_material_light", modRes.fwd(R.color.sense_material));

				resparam.res.setReplacement(resparam.packageName, color, "playlist_channel_clickable_text_color", modRes.fwd(R.color.sense_material));

				resparam.res.setReplacement(resparam.packageName, color, "theme_search_color_primary", modRes.fwd(R.color.youtube_playlist_header_color_primary));
				// Action bar and search text colours, primary and secondary alike, all take the
				// one module colour named primary_text.
				resparam.res.setReplacement(resparam.packageName, color, "theme_native_actionbar_text_color_primary", modRes.fwd(R.color.youtube_primary_text));
				resparam.res.setReplacement(resparam.packageName, color, "theme_native_actionbar_text_color_secondary", modRes.fwd(R.color.youtube_primary_text));
				resparam.res.setReplacement(resparam.packageName, color, "theme_search_actionbar_text_color_primary", modRes.fwd(R.color.youtube_primary_text));
				resparam.res.setReplacement(resparam.packageName, color, "theme_search_actionbar_text_color_secondary", modRes.fwd(R.color.youtube_primary_text));
				resparam.res.setReplacement(resparam.packageName, color, "text_color_secondary_default_light", modRes.fwd(R.color.youtube_primary_text));

				// The only replacement in this branch that is neither a colour nor a drawable: a
				// dimension, passed with the literal type "dimen".
				resparam.res.setReplacement(resparam.packageName, "dimen", "card_separator_height", modRes.fwd(R.dimen.card_separator_height));


				/* --- hooks --- */


				resparam.res.hookLayout(resparam.packageName, layout, "guide_fragment", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// Each layout callback runs after its named layout is inflated and
						// receives the root as liparam.view. Child views are found with
						// getIdentifier by id name at each inflation. Here the root itself is cast
						// to LinearLayout and painted with the primary background; the null check
						// does not cover a root of another type.
						LinearLayout guide_fragment = (LinearLayout) liparam.view;
						if (guide_fragment != null)
							guide_fragment.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "watch_while_activity_content", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// Finds the pane container by id name and paints its parent. There is no
						// null check, so if the id is missing or the parent is not a LinearLayout,
						// this callback throws.
						FrameLayout pane_fragment_container = (FrameLayout) liparam.view.findViewById(liparam.res.getIdentifier("pane_fragment_container", "id", resparam.packageName));
						((LinearLayout)pane_fragment_container.getParent()).setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
					}
				});

				// A single handler object is registered for two layout names, so inflating either
				// layout runs the same body.
				final XC_LayoutInflated changeSeparatorBG_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The separator may be absent in a given layout; replaceSeparator ignores
						// null, so no check is needed here.
						View separator = liparam.view.findViewById(liparam.res.getIdentifier("separator", "id", resparam.packageName));
						replaceSeparator(separator);
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "video_feed_entry", changeSeparatorBG_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "set_bar_video_item", changeSeparatorBG_handler);

				// Only the duration text is recoloured, for two item layouts that share this
				// handler; every other view in those items keeps the app's own colours.
				final XC_LayoutInflated changeTextColor_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView duration = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("duration", "id", resparam.packageName));
						// The null check covers a layout that has no view with the id name
						// duration; the rest of the item is left alone.
						if (duration != null)
							duration.setTextColor(modRes.getColor(R.color.youtube_video_item_duration_font));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "compact_video_item", changeTextColor_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "offline_video_item", changeTextColor_handler);

				// For separators that are ImageViews, replaceImageSeparator clears the image as
				// well as the background. An image left in place would be drawn on top of the new
				// flat background.
				final XC_LayoutInflated changeSeparatorThumbnailBG_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						ImageView separator = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("separator", "id", resparam.packageName));
						replaceImageSeparator(separator);
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "detailed_video_item", changeSeparatorThumbnailBG_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "card_item_chrome", changeSeparatorThumbnailBG_handler);

				// In this layout the separator is the inflated root itself, so it is passed on
				// without any lookup.
				resparam.res.hookLayout(resparam.packageName, layout, "watch_card_list_item_separator", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						replaceSeparator(liparam.view);
					}
				});

				// Recolours the title of shelf headers only; q_shelf_header gets a separate
				// handler with the same body further down.
				final XC_LayoutInflated changeTitleTextColor_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "shelf_header", changeTitleTextColor_handler);

				// This handler is reused later for playlist_chooser_item, so it must stay generic:
				// any view with the id name separator gets the flat colour.
				final XC_LayoutInflated changeSeparator_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						View separator = liparam.view.findViewById(liparam.res.getIdentifier("separator", "id", resparam.packageName));
						replaceSeparator(separator);
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "like_dislike_panel", changeSeparator_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "q_like_dislike_panel", changeSeparator_handler);

				// Works like the image separator handler but looks up the id name
				// comment_separator instead of separator.
				final XC_LayoutInflated changeSeparatorDist_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						ImageView separator = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("comment_separator", "id", resparam.packageName));
						replaceImageSeparator(separator);
					}
				};
				// Both load-more layouts are hooked again further down with a text-colour handler.
				// Each hookLayout call adds its own callback, so the separator and the text are
				// both changed on each inflation.
				resparam.res.hookLayout(resparam.packageName, layout, "distiller_load_more_button", changeSeparatorDist_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "q_distiller_load_more_button", changeSeparatorDist_handler);

				resparam.res.hookLayout(resparam.packageName, layout, "distiller_header", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The header's separator is cleared first; replaceImageSeparator accepts
						// null, so a header without one simply skips this step.
						ImageView separator = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("separator", "id", resparam.packageName));
						replaceImageSeparator(separator);
						EditText add_comment_button = (EditText) liparam.view.findViewById(liparam.res.getIdentifier("add_comment_button", "id", resparam.packageName));
						if (add_comment_button != null)
						{
							add_comment_button.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
							add_comment_button.setHintTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
							// The background drawable is taken from the app's own resources by
							// name. If the name is not found, getIdentifier returns 0, and
							// setBackgroundResource(0) leaves the field with no background at all.
							add_comment_button.setBackgroundResource(liparam.res.getIdentifier("abc_edit_text_material", drawable, resparam.packageName));
						}
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "q_distiller_header", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The q_ variant of the header gets the same treatment for the comment
						// field as the plain one, but it has no separator step.
						EditText add_comment_button = (EditText) liparam.view.findViewById(liparam.res.getIdentifier("add_comment_button", "id", resparam.packageName));
						if (add_comment_button != null)
						{
							add_comment_button.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
							add_comment_button.setHintTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
							add_comment_button.setBackgroundResource(liparam.res.getIdentifier("abc_edit_text_material", drawable, resparam.packageName));
						}
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "channel_about_metadata_item", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The root is cast to LinearLayout without a check, so a root of another
						// type makes this callback throw before any recolouring.
						LinearLayout header = (LinearLayout) liparam.view;
						// Only the first child is treated as a separator, and only when the root
						// has at least one child; with zero children the step is skipped.
						if (header.getChildCount() > 0)
						{
							View separator = header.getChildAt(0);
							replaceSeparator(separator);
						}

						// The description and stats separators go through replaceSeparator, which
						// ignores null, so a missing one is skipped without error.
						View description_separator = liparam.view.findViewById(liparam.res.getIdentifier("description_separator", "id", resparam.packageName));
						replaceSeparator(description_separator);
						View stats_separator = liparam.view.findViewById(liparam.res.getIdentifier("stats_separator", "id", resparam.packageName));
						replaceSeparator(stats_separator);
						TextView views = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("views", "id", resparam.packageName));
						if (views != null)
							views.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
						TextView subscribers = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("subscribers", "id", resparam.packageName));
						if (subscribers != null)
							subscribers.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
					}
				});

				// Registered for the landscape, portrait and plain owner item layouts. It sets the
				// channel title to the primary text colour and the subscriber count to the
				// secondary one, each only when the id is found.
				final XC_LayoutInflated changeTextColorUploader_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView channel_title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("channel_title", "id", resparam.packageName));
						if (channel_title != null)
							channel_title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
						TextView channel_subscribers = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("channel_subscribers", "id", resparam.packageName));
						if (channel_subscribers != null)
							channel_subscribers.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "q_video_owner_item_landscape", changeTextColorUploader_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "q_video_owner_item_portrait", changeTextColorUploader_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "video_owner_item", changeTextColorUploader_handler);

				resparam.res.hookLayout(resparam.packageName, layout, "playlist_info_dialog_fragment", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// channel and title are used without null checks, so this callback throws
						// if either id is missing. content goes through replaceSeparator and may
						// be null.
						TextView channel = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("channel", "id", resparam.packageName));
						channel.setTextColor(modRes.getColor(R.color.sense_material));
						View content = liparam.view.findViewById(liparam.res.getIdentifier("content", "id", resparam.packageName));
						replaceSeparator(content);
						View title = liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						// The title's parent, cast to LinearLayout, gets the flat separator colour
						// as its background, not the title itself.
						replaceSeparator((LinearLayout)title.getParent());
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "c4_tabbed_header_item", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView channel_title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("channel_title", "id", resparam.packageName));
						if (channel_title != null)
						{
							channel_title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
							// Painting the title's grandparent is wrapped in an empty catch. A
							// null or non-LinearLayout ancestor is skipped silently, nothing is
							// logged, and the rest of the callback still runs.
							try
							{
								((LinearLayout)channel_title.getParent().getParent()).setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
							} catch (Throwable t) { }
						}
						TextView channel_subtitle = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("channel_subtitle", "id", resparam.packageName));
						if (channel_subtitle != null)
							channel_subtitle.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
						// The avatar and channel_header_content views have no null checks; if
						// either id is missing in this layout, the callback throws at that line.
						ImageView channel_avatar = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("channel_avatar", "id", resparam.packageName));
						channel_avatar.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
						LinearLayout channel_header_content = (LinearLayout) liparam.view.findViewById(liparam.res.getIdentifier("channel_header_content", "id", resparam.packageName));
						channel_header_content.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
						ImageView separator = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("separator", "id", resparam.packageName));
						replaceImageSeparator(separator);
						LinearLayout header = (LinearLayout) liparam.view;
						// Child index 1 is recoloured only when the root has more than two
						// children. With three children the middle one changes; with two or fewer,
						// nothing does.
						if (header.getChildCount() > 2)
						{
							View separator2 = header.getChildAt(1);
							replaceSeparator(separator2);
						}
					}
				});

				// Only set_title is changed, and it takes the module's dark set-bar font colour,
				// not the primary text colour used elsewhere.
				final XC_LayoutInflated changeTextColorSetBar_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView set_title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("set_title", "id", resparam.packageName));
						if (set_title != null)
							set_title.setTextColor(modRes.getColor(R.color.youtube_set_bar_video_item_dark_font));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "set_bar", changeTextColorSetBar_handler);

				// Shared by four item layouts. It sets duration to the duration colour and title
				// to the primary text colour, each only when that id exists in the layout.
				final XC_LayoutInflated changeTextColorTitle_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView duration = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("duration", "id", resparam.packageName));
						if (duration != null)
							duration.setTextColor(modRes.getColor(R.color.youtube_video_item_duration_font));
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "q_compact_video_item", changeTextColorTitle_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "compact_movie_item", changeTextColorTitle_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "q_compact_movie_item", changeTextColorTitle_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "upload_item", changeTextColorTitle_handler);

				final XC_LayoutInflated changeTitleColor_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "q_shelf_header", changeTitleColor_handler);

				// Comment layouts get three tones: author in primary text, the comment body in
				// secondary text, and metadata in the disabled text colour. Each is applied only
				// when its id is found.
				final XC_LayoutInflated changeCommentColor_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView author = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("author", "id", resparam.packageName));
						if (author != null)
							author.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
						TextView comment = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("comment", "id", resparam.packageName));
						if (comment != null)
							comment.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
						TextView comment_metadata = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("comment_metadata", "id", resparam.packageName));
						if (comment_metadata != null)
							comment_metadata.setTextColor(modRes.getColor(R.color.youtube_primary_text_disabled_material_light));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "distiller_comment_reply", changeCommentColor_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "q_distiller_comment_reply", changeCommentColor_handler);

				// Second callback for the two load-more layouts, next to the separator handler
				// above. It paints the text with the accent colour sense_material.
				final XC_LayoutInflated changeLoadMoreColor_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView text = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("text", "id", resparam.packageName));
						if (text != null)
							text.setTextColor(modRes.getColor(R.color.sense_material));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "distiller_load_more_button", changeLoadMoreColor_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "q_distiller_load_more_button", changeLoadMoreColor_handler);

				final XC_LayoutInflated changeSeparatorChannel_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The title's direct parent is painted here, whereas the tabbed header
						// above paints the grandparent. A failed cast is again swallowed without
						// logging.
						TextView channel_title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("channel_title", "id", resparam.packageName));
						if (channel_title != null)
						{
							channel_title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
							try
							{
								((LinearLayout)channel_title.getParent()).setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
							} catch (Throwable t) { }
						}
						// channel_avatar has no null check, so a q_channel_header without that id
						// makes the callback throw before the separator step.
						ImageView channel_avatar = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("channel_avatar", "id", resparam.packageName));
						channel_avatar.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
						View separator = liparam.view.findViewById(liparam.res.getIdentifier("separator", "id", resparam.packageName));
						replaceSeparator(separator);
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "q_channel_header", changeSeparatorChannel_handler);

				final XC_LayoutInflated changeSeparatorPlaylist_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// Both the header separator and the whole actions_bar get the flat colour.
						// The cast of actions_bar is unchecked, but a missing view gives null,
						// which replaceSeparator ignores.
						View separator = liparam.view.findViewById(liparam.res.getIdentifier("playlist_header_separator", "id", resparam.packageName));
						replaceSeparator(separator);
						LinearLayout actionsBar = (LinearLayout) liparam.view.findViewById(liparam.res.getIdentifier("actions_bar", "id", resparam.packageName));
						replaceSeparator(actionsBar);
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "playlist_header", changeSeparatorPlaylist_handler);

				resparam.res.hookLayout(resparam.packageName, layout, "q_playlist_header", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The q_ playlist header uses the module's secondary playlist header
						// colour, while playlist_header_color_primary is used for search
						// suggestions and the search colour.
						View background = liparam.view.findViewById(liparam.res.getIdentifier("background", "id", resparam.packageName));
						if (background != null)
							background.setBackgroundColor(modRes.getColor(R.color.youtube_playlist_header_color_secondary));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "contextual_menu_layout", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The whole list of the contextual menu gets the flat colour as its
						// background, through the separator helper.
						ListView popuplistview = (ListView) liparam.view.findViewById(liparam.res.getIdentifier("items", "id", resparam.packageName));
						replaceSeparator(popuplistview);
					}
				});

				final XC_LayoutInflated changeTextColorMenu_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView text = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("text", "id", resparam.packageName));
						if (text != null)
							text.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
						// The id name contexual_menu_item is looked up exactly as spelled. If no
						// view has it, the null check skips the background and only the text
						// colour changes.
						LinearLayout contexual_menu_item = (LinearLayout) liparam.view.findViewById(liparam.res.getIdentifier("contexual_menu_item", "id", resparam.packageName));
						if (contexual_menu_item != null)
							contexual_menu_item.setBackgroundColor(modRes.getColor(R.color.youtube_thumbnail_background_solid_color));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "contextual_menu_item_layout", changeTextColorMenu_handler);

				resparam.res.hookLayout(resparam.packageName, layout, "text_link_item", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The inflated root is cast straight to TextView and recoloured with no
						// null or type check.
						TextView linkitem = (TextView) liparam.view;
						linkitem.setTextColor(modRes.getColor(R.color.sense_material));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "about_tab_link_item", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// title is used without a null check, so this callback throws if the
						// layout lacks that id.
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						title.setTextColor(modRes.getColor(R.color.sense_material));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "distiller_top_level_comment", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView author = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("author", "id", resparam.packageName));
						if (author != null)
							author.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
						TextView comment = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("comment", "id", resparam.packageName));
						if (comment != null)
							comment.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
						TextView comment_metadata = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("comment_metadata", "id", resparam.packageName));
						if (comment_metadata != null)
							comment_metadata.setTextColor(modRes.getColor(R.color.youtube_primary_text_disabled_material_light));
						// show_replies has no null check, unlike the three text views above it, so
						// this callback throws if that id is missing. The comment separator is
						// then cleared as an image separator.
						TextView show_replies = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("show_replies", "id", resparam.packageName));
						show_replies.setTextColor(modRes.getColor(R.color.sense_material));
						ImageView separator = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("comment_separator", "id", resparam.packageName));
						replaceImageSeparator(separator);
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "q_distiller_top_level_comment", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// Same body as the plain top-level comment callback, registered separately
						// for the q_ layout name.
						TextView author = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("author", "id", resparam.packageName));
						if (author != null)
							author.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
						TextView comment = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("comment", "id", resparam.packageName));
						if (comment != null)
							comment.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
						TextView comment_metadata = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("comment_metadata", "id", resparam.packageName));
						if (comment_metadata != null)
							comment_metadata.setTextColor(modRes.getColor(R.color.youtube_primary_text_disabled_material_light));
						TextView show_replies = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("show_replies", "id", resparam.packageName));
						show_replies.setTextColor(modRes.getColor(R.color.sense_material));
						ImageView separator = (ImageView) liparam.view.findViewById(liparam.res.getIdentifier("comment_separator", "id", resparam.packageName));
						replaceImageSeparator(separator);
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "query_refinements_link", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// Like the link item above, the root is treated as the link text itself
						// and painted with the accent colour.
						TextView link = (TextView) liparam.view;
						link.setTextColor(modRes.getColor(R.color.sense_material));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "watch_info_card_portrait", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
						TextView description = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("description", "id", resparam.packageName));
						if (description != null)
							description.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
						View separator = liparam.view.findViewById(liparam.res.getIdentifier("separator", "id", resparam.packageName));
						// The separator of the portrait info card gets the flat colour after the
						// title and description are recoloured.
						replaceSeparator(separator);
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "watch_info_panel", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The root is cast to ScrollView and painted; the null check does not
						// guard the cast, so a root of another type still throws.
						ScrollView watch_info_panel = (ScrollView) liparam.view;
						if (watch_info_panel != null)
							watch_info_panel.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "browse_outer_feed_entry", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// This layout's text is found under the id name feed_text, not title; the
						// ypc_offers_list_item callback below uses the same id.
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("feed_text", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "item_section_header", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The root is itself the section title, cast to TextView.
						TextView title = (TextView) liparam.view;
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "ypc_offers_list_item", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("feed_text", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "watch_card_related_entity_fixed_width", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView title = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("title", "id", resparam.packageName));
						if (title != null)
							title.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				});

				// Registered for three channel item layouts; only channel_name is recoloured, and
				// only when present.
				final XC_LayoutInflated changeChannelTitleColor_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						TextView channel_name = (TextView) liparam.view.findViewById(liparam.res.getIdentifier("channel_name", "id", resparam.packageName));
						if (channel_name != null)
							channel_name.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "grid_channel_item", changeChannelTitleColor_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "q_compact_channel_item", changeChannelTitleColor_handler);
				resparam.res.hookLayout(resparam.packageName, layout, "compact_channel_item", changeChannelTitleColor_handler);

				final XC_LayoutInflated changeSeparatorSection_handler = new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The guide section's divider is looked up under the id name divider, not
						// separator.
						View separator = liparam.view.findViewById(liparam.res.getIdentifier("divider", "id", resparam.packageName));
						replaceSeparator(separator);
					}
				};
				resparam.res.hookLayout(resparam.packageName, layout, "guide_section", changeSeparatorSection_handler);

				resparam.res.hookLayout(resparam.packageName, layout, "paged_list_view", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// Both the root frame and, when found, the inner paged_list get the
						// primary background. The root cast is unchecked.
						FrameLayout paged_list_view = (FrameLayout) liparam.view;
						paged_list_view.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
						ListView paged_list = (ListView) liparam.view.findViewById(liparam.res.getIdentifier("paged_list", "id", resparam.packageName));
						if (paged_list != null)
							paged_list.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
					}
				});

				// Reuses the generic separator handler defined above for the playlist chooser
				// rows.
				resparam.res.hookLayout(resparam.packageName, layout, "playlist_chooser_item", changeSeparator_handler);

				resparam.res.hookLayout(resparam.packageName, layout, "search_suggestion_entry", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// Search suggestion rows get the primary playlist header colour as
						// background, which is also used for theme_search_color_primary.
						LinearLayout search_suggestion_entry = (LinearLayout) liparam.view;
						if (search_suggestion_entry != null)
							search_suggestion_entry.setBackgroundColor(modRes.getColor(R.color.youtube_playlist_header_color_primary));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "create_playlist_dialog", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The dialog root, the name field and the is_private checkbox are each
						// handled only if found. The field follows the same pattern as the comment
						// field: secondary text and hint colours plus the app's
						// abc_edit_text_material background looked up by name.
						LinearLayout create_playlist_dialog = (LinearLayout) liparam.view;
						if (create_playlist_dialog != null)
							create_playlist_dialog.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
						EditText name = (EditText) liparam.view.findViewById(liparam.res.getIdentifier("name", "id", resparam.packageName));
						if (name != null)
						{
							name.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
							name.setHintTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
							name.setBackgroundResource(liparam.res.getIdentifier("abc_edit_text_material", drawable, resparam.packageName));
						}
						CheckBox is_private = (CheckBox) liparam.view.findViewById(liparam.res.getIdentifier("is_private", "id", resparam.packageName));
						if (is_private != null)
						{
							is_private.setTextColor(modRes.getColor(R.color.youtube_secondary_text_default_material_light));
							// The checkbox drawable is loaded from the module's resources directly
							// with getDrawable, not forwarded through the app's resources.
							is_private.setButtonDrawable(modRes.getDrawable(R.drawable.abc_btn_check_material));
						}
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "support_simple_spinner_dropdown_item", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The dropdown item root is the text view itself, recoloured with the
						// primary text colour.
						TextView text1 = (TextView) liparam.view;
						if (text1 != null)
							text1.setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "search_results_filter_dialog", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						final ScrollView search_results_filter_dialog = (ScrollView) liparam.view;
						if (search_results_filter_dialog != null)
							search_results_filter_dialog.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
						// One listener instance is shared by the three filter spinners. The
						// spinner's child views come from its adapter, so they are not there when
						// the layout is inflated, and the recolouring has to happen on selection
						// instead.
						AdapterView.OnItemSelectedListener onItemSel = new AdapterView.OnItemSelectedListener()
						{
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
							{
								((TextView)parent.getChildAt(0)).setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent)
							{
								((TextView)parent.getChildAt(0)).setTextColor(modRes.getColor(R.color.youtube_primary_text_default_material_light));
							}
						};
						// setOnItemSelectedListener replaces any listener the app set on these
						// spinners before this callback ran. A spinner that is not found is
						// skipped.
						Spinner search_filter_content_type = (Spinner) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_content_type", "id", resparam.packageName));
						if (search_filter_content_type != null)
							search_filter_content_type.setOnItemSelectedListener(onItemSel);
						Spinner search_filter_upload_date = (Spinner) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_upload_date", "id", resparam.packageName));
						if (search_filter_upload_date != null)
							search_filter_upload_date.setOnItemSelectedListener(onItemSel);
						Spinner search_filter_duration = (Spinner) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_duration", "id", resparam.packageName));
						if (search_filter_duration != null)
							search_filter_duration.setOnItemSelectedListener(onItemSel);
						// The five filter checkboxes each get the module's check drawable when
						// found. A missing one is skipped without affecting the others.
						CheckBox search_filter_hd = (CheckBox) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_hd", "id", resparam.packageName));
						if (search_filter_hd != null)
							search_filter_hd.setButtonDrawable(modRes.getDrawable(R.drawable.abc_btn_check_material));
						CheckBox search_filter_closed_captions = (CheckBox) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_closed_captions", "id", resparam.packageName));
						if (search_filter_closed_captions != null)
							search_filter_closed_captions.setButtonDrawable(modRes.getDrawable(R.drawable.abc_btn_check_material));
						CheckBox search_filter_creative_commons = (CheckBox) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_creative_commons", "id", resparam.packageName));
						if (search_filter_creative_commons != null)
							search_filter_creative_commons.setButtonDrawable(modRes.getDrawable(R.drawable.abc_btn_check_material));
						CheckBox search_filter_3d = (CheckBox) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_3d", "id", resparam.packageName));
						if (search_filter_3d != null)
							search_filter_3d.setButtonDrawable(modRes.getDrawable(R.drawable.abc_btn_check_material));
						CheckBox search_filter_live = (CheckBox) liparam.view.findViewById(liparam.res.getIdentifier("search_filter_live", "id", resparam.packageName));
						if (search_filter_live != null)
							search_filter_live.setButtonDrawable(modRes.getDrawable(R.drawable.abc_btn_check_material));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "edit_activity", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The edit screen root is painted with the primary background; as
						// elsewhere, the null check does not guard the cast.
						FrameLayout edit_activity_layout = (FrameLayout) liparam.view;
						if (edit_activity_layout != null)
							edit_activity_layout.setBackgroundColor(modRes.getColor(R.color.youtube_primary_background));
					}
				});

				resparam.res.hookLayout(resparam.packageName, layout, "upload_form_details", new XC_LayoutInflated()
				{
					@Override
					public void handleLayoutInflated(XC_LayoutInflated.LayoutInflatedParam liparam) throws Throwable
					{
						// The colour and the background drawable id are looked up once and reused
						// for all three edit fields. If abc_edit_text_material is not found, resId
						// is 0 and the fields end up with no background.
						int secondary_color = modRes.getColor(R.color.youtube_secondary_text_default_material_light);
						int resId = liparam.res.getIdentifier("abc_edit_text_material", drawable, resparam.packageName);
						EditText title_edit = (EditText) liparam.view.findViewById(liparam.res.getIdentifier("title_edit", "id", resparam.packageName));
						if (title_edit != null)
						{
							title_edit.setTextColor(secondary_color);
							title_edit.setHintTextColor(secondary_color);
							title_edit.setBackgroundResource(resId);
						}
						EditText description_edit = (EditText) liparam.view.findViewById(liparam.res.getIdentifier("description_edit", "id", resparam.packageName));
						if (description_edit != null)
						{
							description_edit.setTextColor(secondary_color);
							description_edit.setHintTextColor(secondary_color);
							description_edit.setBackgroundResource(resId);
						}
						EditText keywords_edit = (EditText) liparam.view.findViewById(liparam.res.getIdentifier("keywords_edit", "id", resparam.packageName));
						if (keywords_edit != null)
						{
							keywords_edit.setTextColor(secondary_color);
							keywords_edit.setHintTextColor(secondary_color);
							keywords_edit.setBackgroundResource(resId);
						}
					}
				});
			} catch (Throwable t) { XposedBridge.log(t); }
		}

		// For this package, the widget's focused and pressed backgrounds are replaced. Its green
		// colour is mapped to the shared accent sense_material.
		if (resparam.packageName.equals("ch.amana.android.cputuner"))
		{
			try
			{
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_bg_focused", modRes.fwd(R.drawable.appwidget_bg_focused));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_bg_pressed", modRes.fwd(R.drawable.appwidget_bg_pressed));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_dark_bg_focused", modRes.fwd(R.drawable.appwidget_dark_bg_focused));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_inner_focused_c", modRes.fwd(R.drawable.appwidget_inner_focused_c));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_inner_focused_l", modRes.fwd(R.drawable.appwidget_inner_focused_l));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_inner_focused_r", modRes.fwd(R.drawable.appwidget_inner_focused_r));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_inner_pressed_c", modRes.fwd(R.drawable.appwidget_inner_pressed_c));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_inner_pressed_l", modRes.fwd(R.drawable.appwidget_inner_pressed_l));
				resparam.res.setReplacement(resparam.packageName, drawable, "appwidget_inner_pressed_r", modRes.fwd(R.drawable.appwidget_inner_pressed_r));
				resparam.res.setReplacement(resparam.packageName, color, "cputuner_green", modRes.fwd(R.color.sense_material));
			} catch (Throwable t) { XposedBridge.log(t); }
		}

		// For this package, only three plus and minus icons are replaced; its own try keeps a
		// failure here from affecting anything else.
		if (resparam.packageName.equals("com.bigeyes0x0.trickstermod"))
		{
			try
			{
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_minus", modRes.fwd(R.drawable.ic_minus));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_minusplus", modRes.fwd(R.drawable.ic_minusplus));
				resparam.res.setReplacement(resparam.packageName, drawable, "ic_plus", modRes.fwd(R.drawable.ic_plus));
			} catch (Throwable t) { XposedBridge.log(t); }
		}

		if (resparam.packageName.equals("com.htc.sense.ime"))
		{

		}
	}

	/**
	 * Replaces a view's background with a flat colour. Null is ignored, so callers can pass a
	 * findViewById result without checking it. The flat colour is 0xFF161616, fully opaque, the
	 * same as the window colour set in handleLoadPackage.
	 */
	private void replaceSeparator(View separator)
	{
		if (separator != null)
		{
			// Clearing the background first means setBackgroundColor cannot recolour an existing
			// ColorDrawable in place, so the view ends up with a new colour drawable of its own.
			separator.setBackground(null);
			separator.setBackgroundColor(0xFF161616);
		}
	}

	/**
	 * The ImageView variant of replaceSeparator: null is ignored, and the image is cleared before
	 * the background so that only the flat colour remains visible.
	 */
	private void replaceImageSeparator(ImageView separator)
	{
		if (separator != null)
		{
			// The image drawable is removed first; without this, an existing separator image would
			// still be drawn over the flat background colour.
			separator.setImageDrawable(null);
			separator.setBackground(null);
			separator.setBackgroundColor(0xFF161616);
		}
	}

	/**
	 * Called by Xposed as each app's code is loaded, and acts only for one package name. All four
	 * hooks share one try: if a class or method cannot be found, that hook and every hook after it
	 * are skipped and the error is logged.
	 */
	@Override
	public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable
	{
		if (lpparam.packageName.equals("com.google.android.youtube_XXXXXXXXXX"))
		{
			try
			{
				// Runs after onCreate of the watch activity has returned and replaces the window
				// background with a new ColorDrawable of the flat colour, so each activity
				// instance gets its own drawable.
				XposedHelpers.findAndHookMethod("com.google.android.apps.youtube.app.WatchWhileActivity", lpparam.classLoader, "onCreate", Bundle.class,
				new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable
					{
						Activity act = (Activity) param.thisObject;
						act.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF161616));
					}
				});

				XposedHelpers.findAndHookMethod("com.google.android.apps.youtube.app.honeycomb.SettingsActivity", lpparam.classLoader, "onCreate", Bundle.class,
				new XC_MethodHook()
				{
					@Override
					protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable
					{
						// This is a before-hook, so the theme is set before the activity's own
						// onCreate body runs and before any content view it inflates.
						Activity act = (Activity) param.thisObject;
						// The framework style is looked up by name in the system package through the
						// application's Resources.
						act.setTheme(act.getApplicationContext().getResources().getIdentifier("Theme.DeviceDefault", "style", "android"));
					}
				});

				// hookAllConstructors covers every constructor of the text view class. After each
				// one returns, the text colour set up during construction is compared against four
				// fixed values. A colour that the app sets later with setTextColor is not checked.
				XposedBridge.hookAllConstructors(XposedHelpers.findClass("com.google.android.libraries.youtube.common.ui.YouTubeTextView", lpparam.classLoader), new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable
					{
						TextView txt = (TextView) param.thisObject;
						// Only exact matches are remapped. For example, a view constructed with
						// 0xFF333333 or 0xFF222222 ends up with 0xDECCCCCC, and one with
						// 0xFF1B7FCC ends up with 0xFF33B5E5. Any other colour is left unchanged.
						if (txt.getCurrentTextColor() == 0xFF666666)
							txt.setTextColor(0x8ACCCCCC);
						else if (txt.getCurrentTextColor() == 0xFF333333 || txt.getCurrentTextColor() == 0xFF222222)
							txt.setTextColor(0xDECCCCCC);
						else if (txt.getCurrentTextColor() == 0xFF1B7FCC)
							txt.setTextColor(0xFF33B5E5);
					}
				});

				// Hooks method a with the parameters (LayoutInflater, ViewGroup, Bundle). After it
				// returns, the instance fields named af and ag are read by reflection and cast to
				// FrameLayout and ListView; if a field with that name is missing or of another
				// type, the callback throws.
				XposedHelpers.findAndHookMethod("com.google.android.apps.youtube.app.fragments.VideoInfoFragment", lpparam.classLoader, "a", LayoutInflater.class, ViewGroup.class, Bundle.class,
				new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable
					{
						FrameLayout af = (FrameLayout) XposedHelpers.getObjectField(param.thisObject, "af");
						// Each field is recoloured only when non-null, so the callback works even
						// if the hooked method left either field unset.
						if (af != null) af.setBackgroundColor(0xFF161616);
						ListView ag = (ListView) XposedHelpers.getObjectField(param.thisObject, "ag");
						if (ag != null)
						{
							ag.setBackgroundColor(0xFF161616);
							// The cache colour hint is set to the same value as the background, so
							// the hint and the list background match.
							ag.setCacheColorHint(0xFF161616);
						}
					}
				});
			} catch (Throwable t) { XposedBridge.log(t); }
		}
	}

	/**
	 * Draws the icon view's current background into a bitmap, brightens it and shows the result as
	 * the view's image; the background itself stays in place. A null view or a null background
	 * means nothing is changed.
	 */
	public void updateData(ImageView mDayCurrentIcon, XC_LoadPackage.LoadPackageParam lpparam)
	{
		if (mDayCurrentIcon != null)
		{
			// Both sizes are looked up by name in the package from lpparam through the view's own
			// Resources. If a name is missing, getIdentifier gives 0 and getDimensionPixelSize
			// throws Resources.NotFoundException.
			int w = mDayCurrentIcon.getResources().getDimensionPixelSize(mDayCurrentIcon.getResources().getIdentifier("condition_icon_width", "dimen", lpparam.packageName));
			int h = mDayCurrentIcon.getResources().getDimensionPixelSize(mDayCurrentIcon.getResources().getIdentifier("condition_icon_height", "dimen", lpparam.packageName));

			Drawable db = mDayCurrentIcon.getBackground();
			if (db != null)
			{
				// A w by h ARGB_8888 bitmap receives the drawable, which is stretched to exactly
				// those bounds. For example, w=48 and h=48 gives 2304 pixels for setBrightness to
				// process.
				Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				db.setBounds(0, 0, w, h);
				db.draw(canvas);
				// The fixed value 120 is added to every colour channel, so most mid-tones come out
				// near white.
				mDayCurrentIcon.setImageBitmap(setBrightness(bmp, 120));
			}
		}
	}

	/**
	 * Returns a new bitmap of the same size and config in which value is added to the red, green
	 * and blue channels of each pixel, each clamped to 0..255. The source is only read, and a
	 * negative value darkens the image instead.
	 */
	public Bitmap setBrightness(Bitmap src, int value) {
	    // original image size
	    int width = src.getWidth();
	    int height = src.getHeight();
	    // create output bitmap
	    Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
	    // color information
	    int A, R, G, B;
	    int pixel;
	    // scan through all pixels
	    for (int x = 0; x < width; ++x) {
	        for (int y = 0; y < height; ++y) {
	            // get pixel color
	            pixel = src.getPixel(x, y);
	            // Alpha is copied unchanged, so transparent areas stay transparent however large
	            // value is.
	            A = Color.alpha(pixel);
	            R = Color.red(pixel);
	            G = Color.green(pixel);
	            B = Color.blue(pixel);
	            // increase/decrease each channel
	            R += value;
	            // Clamping keeps the channel in 0..255. With value 120, red 200 becomes 320 and is
	            // cut to 255, while red 90 becomes 210; with value -50, red 30 becomes -20 and is
	            // raised to 0.
	            if(R > 255) { R = 255; }
	            else if(R < 0) { R = 0; }

	            // Green and blue are adjusted and clamped exactly like red, so all three channels
	            // move by the same amount unless one of them hits a limit.
	            G += value;
	            if(G > 255) { G = 255; }
	            else if(G < 0) { G = 0; }

	            B += value;
	            if(B > 255) { B = 255; }
	            else if(B < 0) { B = 0; }

	            // apply new pixel color to output bitmap
	            bmOut.setPixel(x, y, Color.argb(A, R, G, B));
	        }
	    }

	    // return final image
	    return bmOut;
	}

}
