/*
 * Holds one row of the connection status dialog: the operation name, whether it succeeded, and an
 * optional error message that the dialog shows only when it is non-null and non-empty. The
 * constructor sets each field through its setter.
 */
package unnamed;

public class OperationResult {
	private String operation;
	private boolean success;
	private String errorMessage;
	final ConnectionStatusDialog outer;
	
	public OperationResult(final ConnectionStatusDialog outer, final String operation, final boolean success,
			final String errorMessage) {
		this.outer = outer;
		setOperation(operation);
		setSuccess(success);
		setErrorMessage(errorMessage);
	}
	
	public String getOperation() {
		return operation;
	}
	
	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
