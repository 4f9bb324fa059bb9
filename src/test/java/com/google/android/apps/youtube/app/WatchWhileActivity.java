/*
 * Bare activity for LoadPackageTest: the module's onCreate hook recolours its window's decor
 * background.
 */
package com.google.android.apps.youtube.app;

import android.app.Activity;
import android.os.Bundle;

/** Test data: the video app's main screen, under the name the module hooks. */
public class WatchWhileActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
