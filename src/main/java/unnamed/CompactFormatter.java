/*
 * Puts everything on one line, because both the newline and the indent are empty strings.
 */
package unnamed;

public class CompactFormatter extends BaseFormatter {

	@Override
	public  String getNewLine(){
		return "";
	}
	
	@Override
	public  String getIndent() {
		return "";
	}
	
}
