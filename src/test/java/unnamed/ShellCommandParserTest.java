/*
 * Checks how ShellCommandParser splits a script into command spans, and that its find-command
 * check ends on a chain whose last call is named by a reserved word.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ShellCommandParserTest {

    @Test
    void splitsScriptIntoCommandSpans() {
        String script = "use test\ndb.c.find({\n  a: 1\n});;\n;\nshow dbs\ndb.c.count()";
        List<?> spans = ShellCommandParser.splitCommands(script);
        // Indexes are inclusive character offsets: "use test" takes 0–7 and the newline 8. The
        // find call runs from 9 through its own ";;" to the lone ";" at 33, so empty statements
        // fold into the span before them. Element texts carry no whitespace.
        assertEquals(List.of("CommandSpan{startIdxInclusive=0, endIdxInclusive=7, sourceElementContexts=[use, test]}",
                        "CommandSpan{startIdxInclusive=9, endIdxInclusive=33, sourceElementContexts=[db.c.find({a:1});, ;, ;]}",
                        "CommandSpan{startIdxInclusive=35, endIdxInclusive=42, sourceElementContexts=[show, dbs]}",
                        "CommandSpan{startIdxInclusive=44, endIdxInclusive=55, sourceElementContexts=[db.c.count()]}"),
                spans.stream().map(Object::toString).collect(Collectors.toList()));
    }

    @Test
    void aCallNamedByAReservedWordIsNoFindCommand() {
        ItemContext node = (ItemContext) ShellCommandParser.collectTopLevelStatements("db.users.find().delete()").get(0);
        // The check runs on another thread and fails after 10 seconds, so a check that never ends
        // fails the test instead of hanging it.
        assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> ShellCommandParser.isFindCommand(node)));
    }
}
