/*
 * Formats output across lines, using the platform line separator and four spaces for each indent
 * level.
 */
package unnamed;

import com.google.common.base.Strings;

public class IndentedFormatter extends BaseFormatter {
	
	protected final String NEWLINE = String.format("%n");
	protected int indentLevel = 0;
	protected final String INDENT_UNIT = "    ";

	public IndentedFormatter() {
	}

	@Override
	public String getNewLine() {
		return NEWLINE;
	}

	@Override
	public void indent() {
		indentLevel += 1;
	}

	@Override
	public void outdent() {
		// The level stops at zero, so extra outdent calls never make it negative.
		indentLevel = Math.max(0, indentLevel-1);
	}

	@Override
	public String getIndent() {
		// Level 2 gives eight spaces.
		return Strings.repeat(INDENT_UNIT,indentLevel);
	}

	
}
