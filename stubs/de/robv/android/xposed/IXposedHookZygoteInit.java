/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package de.robv.android.xposed;

/** Called once when the host starts, before any app. */
public interface IXposedHookZygoteInit
{
	void initZygote(StartupParam startupParam) throws Throwable;

	/** What the host hands over at start: the path of the module's APK. */
	class StartupParam
	{
		/**
		 * Xposed's StartupParam also has startsSystemServer, absent here.
		 */
		public String modulePath;
	}
}
