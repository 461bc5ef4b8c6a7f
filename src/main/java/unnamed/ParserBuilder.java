/*
 * Builds a Database parser over a ShellLexer token stream behind a chainable interface. The string
 * and stream constructors silence the error listeners of both lexer and parser. The lexer
 * constructor leaves that lexer's listeners as they are.
 */
package unnamed;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;

/**
 * Easier access to ANTLR API. Fluent interface.
 */
public final class ParserBuilder
{
    private Database parser;

    public ParserBuilder(String str)
    {
        this(new ANTLRInputStream(str));
    }

    public ParserBuilder(ANTLRInputStream inputStream)
    {
        ShellLexer lexer = new ShellLexer(inputStream);
        lexer.removeErrorListeners();

        parser = new Database(
                new CommonTokenStream(lexer));
        parser.removeErrorListeners();
    }

    public ParserBuilder(ShellLexer lexer)
    {
        parser = new Database(
                new CommonTokenStream(lexer));
        parser.removeErrorListeners();
    }


    /**
     * Replaces only the parser's listeners; lexer errors are not routed here.
     */
    public ParserBuilder replaceErrorListener(ANTLRErrorListener listener)
    {
        parser.removeErrorListeners();
        parser.addErrorListener(listener);
        return this;
    }

    public Database getParser()
    {
        return parser;
    }
}
