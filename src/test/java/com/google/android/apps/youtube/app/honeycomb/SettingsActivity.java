/*
 * Activity whose onCreate stores getThemeResId, so a theme that a hook sets before it shows in
 * themeAtCreate.
 */
package com.google.android.apps.youtube.app.honeycomb;

import android.app.Activity;
import android.os.Bundle;

/** Test data: the video app's settings screen, under the name the module hooks. */
public class SettingsActivity extends Activity
{
	public int themeAtCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		themeAtCreate = getThemeResId();
	}
}
