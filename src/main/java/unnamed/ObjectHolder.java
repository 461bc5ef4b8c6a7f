/*
 * Mutable single-field holder whose public value a callee can read or replace.
 */
package unnamed;

public class ObjectHolder
{
	public Object value;

	public ObjectHolder()
	{
	}

	public ObjectHolder(Object value)
	{
		this.value = value;
	}
}
