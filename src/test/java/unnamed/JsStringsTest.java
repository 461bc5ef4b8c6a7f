package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class JsStringsTest {

    @Test
    void splitsStatementsOutsideStringsAndComments() {
        List<?> parts = JsStrings.splitOutsideLiterals(";", "db.c.find({a:';'}); // x;y\nshow dbs");
        assertEquals(List.of("db.c.find({a:';'})", " // x;y\nshow dbs"), parts);
    }

    @Test
    void stripsLineAndBlockCommentsButNotQuotedSlashes() {
        assertEquals("a = '//'; \nb ", JsStrings.stripComments("a = '//'; // c\nb /* d */"));
    }
}
