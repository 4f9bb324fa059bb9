/*
 * Plain class, not a real fragment, for LoadPackageTest: method a builds a FrameLayout holding a
 * ListView and keeps both in fields af and ag, which the test reads back by name.
 */
package com.google.android.apps.youtube.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/** Test data: the video app's info fragment, with the obfuscated names the module hooks and reads. */
public class VideoInfoFragment
{
	private FrameLayout af;
	private ListView ag;

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		af = new FrameLayout(inflater.getContext());
		ag = new ListView(inflater.getContext());
		af.addView(ag);
		return af;
	}
}
