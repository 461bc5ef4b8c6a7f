package unnamed;

/**
 * Connection failure that carries its error type.
 */
public class ConnectionException extends Exception {
	private final ConnectionErrorType errorType;
	
	/**
	 * Use this when there is no need to put context label
	 *
	 * @param message   Connection error message
	 * @param errorType the kind of error
	 */
	public ConnectionException(String message, ConnectionErrorType errorType) {
		super(message);
		this.errorType = errorType;
	}
	
	/**
	 * Prefixes the message with the address as "host:port"
	 */
	public ConnectionException(ServerAddress2 address, String message, ConnectionErrorType errorType) {
		// For example, localhost:27017 with "timed out" becomes "[localhost:27017] timed out".
		this(address.getHost(), Integer.toString(address.getPort()), message, errorType);
	}
	
	/**
	 * Use this constructor if you want to have address information
	 *
	 * @param host      Host info
	 * @param port      Port info
	 * @param message   Connection error message
	 * @param errorType the kind of error
	 */
	public ConnectionException(String host, String port, String message, ConnectionErrorType errorType) {
		// Both parts are formatted as strings, so a null prints as "null".
		this(String.format("[%s:%s] %s", host, port, message), errorType);
	}

	public ConnectionErrorType getErrorType() {
		return errorType;
	}
}
