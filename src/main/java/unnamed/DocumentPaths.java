package unnamed;

import com.google.common.base.Strings;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

public class DocumentPaths
{
	/**
	 * Extracts a value from a MongoDB DBObject by traversing it using a dotted path.
	 * @param node The node to traverse.
	 * @param path The path, separated by '.' characters.
	 * @return The sub-object, or null.
	 */
	public static Object getPathValue(DBObject node, String path)
	{
		// A null node also returns null, because no instanceof check matches it.
		if (Strings.isNullOrEmpty(path))
		{
			return null;
		}

		String[] segments = path.split("\\.");
		Object current = node;

		// Example: {"a":[{"b":1}]} with "a.0.b" gives 1. A stored null looks the same as a missing
		// path.
		for (int i = 0; i < segments.length; i++)
		{
			// If the current node is an object, find the matching child.
			if (current instanceof BasicDBObject)
			{
				current = ((BasicDBObject)current).get(segments[i]);
			}
			// If the current node is an array, try to parse the index. If this fails, give up.
			else if (current instanceof BasicDBList)
			{
				try
				{
					// This only checks the format; the list is then read by the string key.
					Integer.parseInt(segments[i]);

					current = ((BasicDBList)current).get(segments[i]);
				}
				catch (NumberFormatException ex)
				{
					return null;
				}
			}
			else
			{
				current = null;
			}
			if (current == null)
			{
				return null;
			}
		}
		return current;
	}

	public static void removeByPath(DBObject node, String path)
	{
		if (node == null)
		{
			return;
		}
		if (Strings.isNullOrEmpty(path))
		{
			return;
		}

		String[] segments = path.split("\\.");
		Object current = node;
		Object parent = null;

		// The walk stops at the last segment's value, so a field that holds null is never removed.
		for (int i = 0; i < segments.length; i++)
		{
			parent = current;
			// If the current node is an object, find the matching child.
			if (current instanceof BasicDBObject)
			{
				current = ((DBObject)current).get(segments[i]);
			}
			// If the current node is an array, try to parse the index. If this fails, give up.
			else if (current instanceof BasicDBList)
			{
				try
				{
					Integer.parseInt(segments[i]);

					current = ((BasicDBList)current).get(segments[i]);
				}
				catch (NumberFormatException ex)
				{
					return;
				}
			}
			else
			{
				current = null;
			}
			if (current == null)
			{
				return;
			}
		}
		if (parent instanceof BasicDBObject)
		{
			((DBObject)parent).removeField(segments[segments.length - 1]);
		}
		else if (parent instanceof BasicDBList)
		{
			try {
				int index = Integer.parseInt(segments[segments.length - 1]);

				// Negative indexes parse fine, but nothing is removed for them.
				if (index < 0)
				{
					return;
				}
				((BasicDBList)parent).removeField(segments[segments.length - 1]);
			}
			catch (NumberFormatException ex)
			{
			}
		}
	}
}
