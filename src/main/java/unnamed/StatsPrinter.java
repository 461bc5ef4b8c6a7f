/*
 * Prints one fixed line of text to standard output.
 */
package unnamed;

public class StatsPrinter {

	public void printStats() {
		System.out.println("some stats...");
	}

}
