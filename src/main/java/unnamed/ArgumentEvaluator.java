/*
 * Sends each argument's source text through the shell connection for evaluation and parses the
 * returned text back into a value. evaluateArgs registers one callback per argument and blocks on
 * a latch until every callback has counted down. Each callback writes only its own array slot, so
 * the results keep the argument order.
 */
package unnamed;

import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.Lists;
import com.google.common.collect.RangeSet;
import com.mongodb.BasicDBObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import org.antlr.v4.runtime.Token;
import org.bson.BasicBSONObject;
import org.pmw.tinylog.Logger;

public abstract class ArgumentEvaluator extends NoOpGrammarListener {
	private final String name;
	private final Database database;
	private final ShellConnection executor;
	private final JsonDocumentParser parser = new JsonDocumentParser();
	/**
	 * Null until getRangeSetBuilder first runs, so buildRangeSet needs that call to have happened.
	 */
	private ImmutableRangeSet.Builder rangeSetBuilder;

	public ArgumentEvaluator(String name, Database database, ShellConnection executor) {
		this.name = name;
		this.database = database;
		this.executor = executor;
	}

	public JsonDocumentParser getParser() {
		return parser;
	}

	public String getName() {
		return name;
	}

	public Database getDatabase() {
		return database;
	}

	public ShellConnection getExecutor() {
		return executor;
	}

	/**
	 * Returns null when the single argument could not be parsed.
	 */
	public Object evaluateArg(String argText) {
		Object[] values = evaluateArgs(Lists.newArrayList(argText));

		if (null != values && 0 != values.length) {
			return values[0];
		}

		return null;
	}

	public Object[] evaluateArgs(final List<String> argTexts) {
		final Object[] argValues = new Object[argTexts.size()];
		// With an empty list the count starts at zero, so await returns at once with an empty
		// array.
		final CountDownLatch latch = new CountDownLatch(argTexts.size());

		for (int i = 0; i < argValues.length; i++) {
			final int index = i;
			String actualArgText = JsStrings.wrapInEval(argTexts.get(i));
			Logger.debug("arg text " + i + ": " + actualArgText);

			executor.registerHandlerWithFlag(actualArgText, (Function<ShellOutput, Void>) p -> {
				String argText = p.getText();
				// Making the output the value of a result field lets the parser read bare values,
				// e.g. output 42 becomes {result:42}.
				String docText = "{result:" + argText + "}";

				try {
					Logger.debug("Arg doc text: " + docText);
					Object argValue = parser.parse2(docText).get("result");
					// Only the exact BasicBSONObject class is rewrapped; subclasses pass through
					// unchanged.
					if (null != argValue && BasicBSONObject.class.equals(argValue.getClass())) {
						argValue = new BasicDBObject((BasicBSONObject) argValue);
					}
					argValues[index] = argValue;
					Logger.debug("Arg value: " + argValue + (null == argValue ? "" : " " + argValue.getClass()));
				} catch (JsonParseException e) {
					Logger.debug(e, "Unable to parse arg " + index + " '" + argText + "'.");
				}

				// Reached after a parse failure too, so a bad argument leaves its slot null and
				// the wait can still finish.
				latch.countDown();
				return null;
			}, false);
		}

		try {
			latch.await();
		} catch (InterruptedException e) {
			Logger.debug(e, "Interrupted whilst waiting on arg evaluation to complete.");
			// Restores the interrupt flag and returns the slots filled so far.
			Thread.currentThread().interrupt();
		}

		return argValues;
	}

	public RangeSet buildRangeSet() {
		return rangeSetBuilder.build();
	}

	/**
	 * The end is inclusive: start 4 and stop 9 give substring(4, 10), six characters.
	 */
	public static String getTextBetween(final Token t1, final Token t2, final String text) {
		return text.substring(t1.getStartIndex(), t2.getStopIndex() + 1);
	}

	protected ImmutableRangeSet.Builder getRangeSetBuilder() {
		if (null == rangeSetBuilder) {
			rangeSetBuilder = ImmutableRangeSet.builder();
		}

		return rangeSetBuilder;
	}
}
