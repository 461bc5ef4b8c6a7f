package unnamed;

/**
 * Signals a JSON parse error together with its position in the text.
 */
@SuppressWarnings("serial")
public class JsonParseException extends RuntimeException {

	/**
	 * Positions describe where parsing failed. Only endOffset can change after construction.
	 */
	int offset;
	int line;
	int column;
	int endOffset;

	/**
	 * Constructs a new {@code JsonParseException} with the specified detail message.
	 * @param message
	 *            the detail message for this {@code Throwable}. The detail message is saved
	 *            for later retrieval by the {@link #getMessage()} method.
	 */
	public JsonParseException(final String message, final int offset,
			final int line, final int column) {
		// endOffset defaults to 0 here. setEndOffset can fill it in later.
		this(message, offset, line, column, 0);
	}
	
	/**
	 * Constructs a new {@code JsonParseException} with the specified detail message.
	 * @param message
	 *            the detail message for this {@code Throwable}. The detail message is saved
	 *            for later retrieval by the {@link #getMessage()} method.
	 */
	public JsonParseException(final String message, final int offset,
			final int line, final int column, final int endOffset) {
		super(message);
		this.offset = offset;
		this.line = line;
		this.column = column;
		this.endOffset = endOffset;
	}

	public int getOffset() {
		return offset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(int endOffset) {
		this.endOffset = endOffset;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}
}
