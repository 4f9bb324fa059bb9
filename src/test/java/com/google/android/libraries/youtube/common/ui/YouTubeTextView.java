/*
 * TextView whose only constructor takes context and attributes; LoadPackageTest picks it by
 * getConstructors()[0].
 */
package com.google.android.libraries.youtube.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Test data: the video app's text view, under the name the module hooks. */
public class YouTubeTextView extends TextView
{
	public YouTubeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
