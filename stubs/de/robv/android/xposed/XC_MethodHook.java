/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package de.robv.android.xposed;

/** Callback around a hooked method or constructor; XposedBridge.invokeHooked runs it. */
public abstract class XC_MethodHook
{
	protected void beforeHookedMethod(MethodHookParam param) throws Throwable { }

	protected void afterHookedMethod(MethodHookParam param) throws Throwable { }

	/** One call of a hooked member: its object (the new one, after a constructor) and result. */
	public static class MethodHookParam
	{
		/**
		 * Xposed's MethodHookParam also has method, args and setResult; this stub lacks them.
		 */
		public Object thisObject;
		Object result;

		/** What the call returned; null when it threw or returns nothing. */
		public Object getResult()
		{
			return result;
		}
	}
}
