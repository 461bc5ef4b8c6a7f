/*
 * Mutable integer range whose natural order uses start only; end plays no part in comparisons.
 */
package unnamed;

public class Span implements Comparable
{
	public int start;
	public int end;

	public Span(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	public int compareStart(Span span)
	{
		return this.start - span.start;
	}

	@Override
	public int compareTo(Object o)
	{
		// Casts the argument, so comparing with anything other than a Span throws
		// ClassCastException.
		return compareStart((Span)o);
	}
}
