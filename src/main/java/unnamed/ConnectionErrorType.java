package unnamed;

/**
 * Categories of connection failure that a ConnectionException carries and returns from
 * getErrorType.
 */
public enum ConnectionErrorType {
	CONNECTION_SSH_ERROR, 
	CONNECTION_ERROR, 
	AUTHENTICATION_ERROR,
	READ_ERROR,
	REPLICA_DETECTION_ERROR;
}
