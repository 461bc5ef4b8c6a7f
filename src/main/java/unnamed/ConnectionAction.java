package unnamed;

/**
 * Kinds of connection request. ConnectionCompletion handles CONNECT differently from all the
 * others.
 */
enum ConnectionAction {
	CONNECT, TEST_CONNECTION, QUICK_CONNECT, DIRECT_CONNECT, TEMP_CONNECTION;
}
