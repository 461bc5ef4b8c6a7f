/*
 * Parses shell scripts with ParserBuilder to check two things. Syntax errors go to a replaced
 * error listener, and parsing resumes after them. The UnsafeCommandDetector flags a runCommand
 * call but not a plain find with sort.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.junit.jupiter.api.Test;

class ShellGrammarTest {

    @Test
    void brokenStatementReachesTheErrorListener() {
        List<String> errors = new ArrayList<>();
        // The listener records each error as line:position, so the test can compare exact
        // locations.
        Database parser = new ParserBuilder("db.c.find({a: 1)\ndb.c.count()")
                .replaceErrorListener(new BaseErrorListener() {
                    @Override
                    public void syntaxError(Recognizer<?, ?> recognizer, Object symbol, int line, int pos,
                                            String msg, RecognitionException e) {
                        errors.add(line + ":" + pos);
                    }
                })
                .getParser();
        RootContext root = parser.getRootContext();
        assertEquals(List.of("1:15"), errors);
        // the statement after the broken one is still parsed
        assertEquals("db.c.count()", root.bodyRule().getItem(1).getText());
    }

    @Test
    void unsafeCommandDetectorMarksConnectionChangingCallsOnly() {
        UnsafeCommandDetector detector = new UnsafeCommandDetector();
        // One runCommand call anywhere in the script is enough for containsInvalidCall to return
        // true.
        assertTrue(detector.containsInvalidCall(new ParserBuilder("db.c.find({a: 1});\ndb.runCommand({ping: 1})")
                .getParser().getRootContext()));
        assertFalse(detector.containsInvalidCall(new ParserBuilder("db.c.find({a: 1}).sort({b: -1})")
                .getParser().getRootContext()));
    }
}
