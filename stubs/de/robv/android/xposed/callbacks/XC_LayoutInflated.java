/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package de.robv.android.xposed.callbacks;

import android.content.res.XResources;
import android.view.View;

/** Called after a hooked layout is inflated. */
public abstract class XC_LayoutInflated
{
	public abstract void handleLayoutInflated(LayoutInflatedParam liparam) throws Throwable;

	/** The inflated root view and the resources it was inflated from. */
	public static class LayoutInflatedParam
	{
		/**
		 * The framework's param also carries resNames and variant, which this one lacks.
		 */
		public View view;
		public XResources res;
	}
}
