/*
 * Display node that holds text and an untyped list of children.
 */
package unnamed;

import java.util.ArrayList;

public class ValueNode
{
	public String text;
	public ArrayList children;
}
