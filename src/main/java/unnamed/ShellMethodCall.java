package unnamed;

import java.util.Arrays;
import java.util.List;

public class ShellMethodCall {

	private final String methodName;
	private final List argumentValues;

	/**
	 * Wraps the varargs array without copying it; the list is fixed-size and writes show through
	 * to the array.
	 */
	public ShellMethodCall(String methodName, Object... argumentValues) {
		this.methodName = methodName;
		this.argumentValues = Arrays.asList(argumentValues);
	}

	/**
	 * Keeps the caller's list as given. A single List argument selects this constructor, not the
	 * varargs one.
	 */
	public ShellMethodCall(String methodName, List argumentValues) {
		this.methodName = methodName;
		this.argumentValues = argumentValues;
	}

	public String getMethodName() {
		return methodName;
	}

	public List getArgumentValues() {
		return argumentValues;
	}

	@Override
	public String toString() {
		return "ShellMethodCall{"
				+ "methodName='" + methodName + '\'' +
				", argumentValues=" + argumentValues +
				'}';
	}
}
