package unnamed;

/**
 * Holds a single cursor. Every index maps to it, and count returns a fixed 5 regardless of the
 * cursor.
 */
public class CursorHolder {

	private final ScriptCursor cursor;

	public CursorHolder(final ScriptCursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * @param index ignored, there is only one cursor.
	 * @return the held cursor
	 */
	public ScriptCursor getCursor(final int index) {
		return cursor;
	}

	/**
	 * @param index ignored, there is only one cursor.
	 * @return the held cursor itself, not a copy
	 */
	public ScriptCursor getCursorCopy(final int index) {
		return cursor;
	}

	/**
	 * @return a fixed placeholder count.
	 */
	public Integer count() {
		return 5;
	}

	@Override
	public String toString() {
		return "cursor impl says 'hi!'";
	}
}
