/*
 * Stand-in for the Xposed framework (de.robv.android.xposed API), which no registry serves here.
 * Not the framework: only the members that the module calls, written from its calls, so that the
 * module compiles and its hooks can be read and called from the host side (see README).
 */
package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class XposedHelpers
{
	private XposedHelpers() { }

	/**
	 * A null class loader means the host's boot class path, where the framework classes live: here
	 * the loader that loaded this stand-in and Android itself.
	 */
	public static Class<?> findClass(String className, ClassLoader classLoader)
	{
		try
		{
			return Class.forName(className, false, classLoader != null ? classLoader : XposedHelpers.class.getClassLoader());
		} catch (ClassNotFoundException e)
		{
			// The framework throws its own ClassNotFoundError here, not NoClassDefFoundError.
			throw (NoClassDefFoundError) new NoClassDefFoundError(className).initCause(e);
		}
	}

	/** The last argument is the callback, the ones before it the parameter types. */
	public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback)
	{
		int n = parameterTypesAndCallback.length - 1;
		// Unlike the framework, which also takes class names as strings, this accepts only Class
		// objects; a string fails this copy with ArrayStoreException.
		Class<?>[] types = Arrays.copyOf(parameterTypesAndCallback, n, Class[].class);
		Method method;
		try
		{
			method = findClass(className, classLoader).getDeclaredMethod(methodName, types);
		} catch (NoSuchMethodException e)
		{
			throw (NoSuchMethodError) new NoSuchMethodError(className + "#" + methodName + Arrays.toString(types)).initCause(e);
		}
		XposedBridge.hookMethod(method, (XC_MethodHook) parameterTypesAndCallback[n]);
	}

	/** Reads a field of any access, declared in the object's class or one of its superclasses. */
	public static Object getObjectField(Object obj, String fieldName)
	{
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) { continue; }
			catch (IllegalAccessException e) { throw new IllegalAccessError(e.getMessage()); }
		}
		throw new NoSuchFieldError(obj.getClass().getName() + "#" + fieldName);
	}
}
