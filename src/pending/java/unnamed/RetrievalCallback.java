package unnamed;

public interface RetrievalCallback
{
	void onDone(RetrievalInfo info);

	void onInterrupted(RetrievalInfo info);

	void onError(RetrievalInfo info, String details, boolean connectionError);

	/**
	 * Progress is optional. The default ignores it, so implementors only need the three required
	 * methods.
	 */
	default void onProgress(String collection, int progress)
	{
		return;
	}
}
