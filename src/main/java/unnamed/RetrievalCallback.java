/*
 * Receives the end of a retrieval: done, interrupted, or an error with details and a connection
 * flag.
 */
package unnamed;

public interface RetrievalCallback
{
	void onDone(AbstractQuery info);

	void onInterrupted(AbstractQuery info);

	void onError(AbstractQuery info, String details, boolean connectionError);

	/**
	 * Progress reports are ignored unless overridden.
	 */
	default void onProgress(String collection, int progress)
	{
		return;
	}
}
