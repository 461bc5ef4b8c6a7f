/*
 * Carries the date and inc parsed from timestamp input; both start out null.
 */
package unnamed;

import org.joda.time.DateTime;

class ParseResult {

	public DateTime date;
	public Integer inc;

	ParseResult(TimestampEvaluator timestampEvaluator) {
		evaluator = timestampEvaluator;
		date = null;
		inc = null;
	}
	final TimestampEvaluator evaluator;
}
