package org.eclipse.jface.util;

/**
 * Stub: JFace 3.28 (Eclipse 4.26) no longer has this class, and GEF 3.2.100, the only GEF on
 * Maven Central, still calls it. This fragment of org.eclipse.jface puts it back with the four
 * methods GEF calls, handing each on to org.eclipse.core.runtime.Assert, which does that work now.
 */
public final class Assert {

	private Assert() {
	}

	/**
	 * Failures throw org.eclipse.core.runtime.AssertionFailedException, not JFace's own nested
	 * exception class.
	 */
	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}
}
