/*
 * Static helpers that each return a new compact or indented formatter, typed as the shared base.
 */
package unnamed;

public class FormatterFactory {
	
	public static BaseFormatter createCompactFormatter() {
		return new CompactFormatter();
	} 

	public static BaseFormatter createIndentedFormatter() {
		return new IndentedFormatter();
	} 

}
