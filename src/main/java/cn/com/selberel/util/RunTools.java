package cn.com.selberel.util;

import java.lang.reflect.Constructor;

/**
 * Reflection helpers.
 */
public class RunTools {
	/**
	 * Creates an object of the class with the public constructor whose parameters accept the
	 * arguments (null or no arguments: the no-argument constructor). Returns null when there is no
	 * such constructor or it fails.
	 */
	public static Object newInstance(Class<?> clazz, Object[] args) {
		if (args == null) {
			args = new Object[0];
		}
		try {
			for (Constructor<?> c : clazz.getConstructors()) {
				Class<?>[] types = c.getParameterTypes();
				if (types.length != args.length) {
					continue;
				}
				boolean fits = true;
				for (int i = 0; i < types.length && fits; i++) {
					fits = args[i] == null ? !types[i].isPrimitive() : types[i].isInstance(args[i]);
				}
				if (fits) {
					return c.newInstance(args);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
