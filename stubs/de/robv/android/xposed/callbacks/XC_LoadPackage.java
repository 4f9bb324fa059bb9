/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage
{
	/** The package whose code is loaded, and the class loader of that code. */
	public static class LoadPackageParam
	{
		/**
		 * Unlike the framework's, lacks appInfo, processName and isFirstApplication.
		 */
		public String packageName;
		public ClassLoader classLoader;
	}
}
