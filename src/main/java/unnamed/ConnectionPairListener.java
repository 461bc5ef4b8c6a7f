package unnamed;

/**
 * Callback that receives two Connection2 instances together in one handle call.
 */
public interface ConnectionPairListener {
	void handle(Connection2 left, Connection2 right);
}
