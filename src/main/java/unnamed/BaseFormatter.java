/*
 * Holds state shared by formatters: an item list, an output mode that starts as PORTABLE, and line
 * start and end values that start at zero. Subclasses supply the newline and indent strings.
 */
package unnamed;

import java.util.ArrayList;

public abstract class BaseFormatter {
	private ArrayList items = new ArrayList();
	protected OutputMode mode = OutputMode.PORTABLE;
	private int lineStart = 0 ;
	private int lineEnd = 0 ;

	public OutputMode getMode() {
		return mode;
	}

	public void setMode(OutputMode mode) {
		this.mode = mode;
	}

	public BaseFormatter() {
	};

	public ArrayList getItems() {
		return items;
	}

	public int getLineStart() {
		return lineStart;
	}
	
	public int getLineEnd() {
		return lineEnd;
	}

	public void setLineEnd(int lineEnd) {
		this.lineEnd = lineEnd;
	}

	public void setLineStart(int lineStart) {
		this.lineStart = lineStart;
	}
	
	public abstract String getNewLine();
	public abstract String getIndent();
	/**
	 * Both hooks do nothing here, so subclasses that do not override them ignore indent calls.
	 */
	public void indent() {
		//Nothing
	};
	public void outdent() {
		//Nothing
	};
}
