/*
 * Wraps construction of a ShellLexer behind chainable setters. The constructor strips the default
 * error listeners, so lexing errors go unreported unless replaceErrorListener installs one.
 * withOption passes its flag straight to the lexer.
 */
package unnamed;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.ANTLRInputStream;

/**
 * Easier access to ANTLR API. Fluent interface.
 */
public final class LexerBuilder
{
    private ShellLexer lexer;

    public LexerBuilder(String str)
    {
        this(new ANTLRInputStream(str));
    }

    public LexerBuilder(ANTLRInputStream inputStream)
    {
        lexer = new ShellLexer(inputStream);
        lexer.removeErrorListeners();
    }

    public LexerBuilder withOption(boolean jsNonKeyIdentifierAllowed)
    {
        lexer.setOption(jsNonKeyIdentifierAllowed);
        return this;
    }

    public LexerBuilder replaceErrorListener(ANTLRErrorListener listener)
    {
        // Clears any listener first, so only the given one receives errors.
        lexer.removeErrorListeners();
        lexer.addErrorListener(listener);
        return this;
    }

    public ShellLexer getLexer()
    {
        return lexer;
    }
}
