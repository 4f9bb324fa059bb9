/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package de.robv.android.xposed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge
{
	/** What log received, in order, for the host side to read. */
	public static final List<Throwable> logged = new ArrayList<Throwable>();
	/** Hooks by the real method or constructor they are on, in the order they were added. */
	public static final Map<Member, List<XC_MethodHook>> hooks = new LinkedHashMap<Member, List<XC_MethodHook>>();

	private XposedBridge() { }

	public static void log(Throwable t)
	{
		logged.add(t);
		System.out.println("Xposed: " + t);
	}

	public static void hookAllConstructors(Class<?> hookClass, XC_MethodHook callback)
	{
		for (Constructor<?> c : hookClass.getDeclaredConstructors())
			hookMethod(c, callback);
	}

	static void hookMethod(Member member, XC_MethodHook callback)
	{
		// Unlike the framework, a callback added twice runs twice here, and nothing checks that
		// the member is a method or constructor.
		hooks.computeIfAbsent(member, m -> new ArrayList<XC_MethodHook>()).add(callback);
	}

	/**
	 * Host side: calls a member as the framework calls a hooked one: before-hooks, the call,
	 * after-hooks (also when the call threw; the throw is passed on after them). A constructor's
	 * new object is thisObject for its after-hooks and is returned.
	 */
	public static Object invokeHooked(Member member, Object thisObject, Object... args) throws Throwable
	{
		XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
		param.thisObject = thisObject;
		List<XC_MethodHook> callbacks = hooks.getOrDefault(member, new ArrayList<XC_MethodHook>());
		for (XC_MethodHook callback : callbacks)
			callback.beforeHookedMethod(param);
		Throwable thrown = null;
		((AccessibleObject) member).setAccessible(true);
		try
		{
			if (member instanceof Constructor)
				param.thisObject = ((Constructor<?>) member).newInstance(args);
			else
				param.result = ((Method) member).invoke(thisObject, args);
		} catch (InvocationTargetException e) { thrown = e.getCause(); }
		// After-hooks run in the order they were added, unlike the framework's reverse order, and
		// a result set by a before-hook never skips the call.
		for (XC_MethodHook callback : callbacks)
			callback.afterHookedMethod(param);
		if (thrown != null) throw thrown;
		return member instanceof Constructor ? param.thisObject : param.result;
	}
}
