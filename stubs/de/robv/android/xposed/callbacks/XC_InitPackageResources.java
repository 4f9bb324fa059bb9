/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package de.robv.android.xposed.callbacks;

import android.content.res.XResources;

/**
 * Unlike the framework's abstract callback, this has no handleInitPackageResources method.
 */
public class XC_InitPackageResources
{
	/** The package whose resources are set up, and those resources. */
	public static class InitPackageResourcesParam
	{
		public String packageName;
		public XResources res;
	}
}
