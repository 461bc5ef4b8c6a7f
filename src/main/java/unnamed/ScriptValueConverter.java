package unnamed;

import java.util.Set;

import javax.script.Invocable;

public class ScriptValueConverter {

	/**
	 * A sentinel compared by identity; it equals no other object.
	 */
	public static final Object PLACEHOLDER = new Object();

	/**
	 * Converts Javascript types to native wrapped types.
	 */
	public static Object convertParameter(Object value, String propertyPath, Set expectedTypes, Invocable invocable) {
		Object convertedValue;
		try {
			// The engine must already define __3T__convert; a missing function or a script error
			// becomes IllegalArgumentException naming the parameter path.
			convertedValue = invocable.invokeFunction("__3T__convert", value);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not convert value for parameter '" + propertyPath + "'.", e);
		}

		// A null result skips the type check and is returned as is.
		if (convertedValue != null) {
			boolean typeFound = false;
			for (Object typeObj : expectedTypes) {
				// Every element must be a Class, or this throws ClassCastException; an empty set
				// rejects every non-null value.
				Class type = (Class) typeObj;
				if (type.isInstance(convertedValue)) {
					typeFound = true;
					break;
				}
			}

			if (!typeFound)
				throw new IllegalArgumentException("The value of parameter '" + propertyPath + "' is of unsupported type " +
						"'" + convertedValue.getClass() + "'.");

			return convertedValue;
		} else {
			return convertedValue;
		}
	}

	/**
	 * Converts native wrapped types to Javascript types.
	 */
	public static Object emitResult(Object value, String methodName, Invocable invocable) {
		try {
			return invocable.invokeFunction("__3T__emit", value);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not emit result value for method '" + methodName + "'.", e);
		}
	}

	public static boolean isJsObject(Object value, Invocable invocable) {
		if (value == null) return false;
		try {
			// A missing function, a script error, a non-Boolean result or a null result all land
			// in the catch and yield false.
			return (Boolean) invocable.invokeFunction("__3T__isJavaScriptObject", value);
		} catch (Exception e) {
			return false;
		}
	}

	public static String parseFunction(Object value, String varName, Invocable invocable) {
		// Null input returns null without touching the engine.
		if (null == value)
			return null;
		try {
			// Runs the value through the script's global eval; any failure becomes
			// IllegalArgumentException naming varName.
			return TextUtils.toStringOrNull(invocable.invokeFunction("eval", value));
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not parse function for '" + varName + "'.", e);
		}
	}
}
