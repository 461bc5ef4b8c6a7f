/*
 * Distinguishes a normal query result from an explain result; AbstractQuery defaults to
 * QUERY_RESULT.
 */
package unnamed;

public enum ResultType
{
	QUERY_RESULT,
	EXPLAIN_RESULT
}
