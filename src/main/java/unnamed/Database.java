/*
 * Parses by recursive descent. Each rule method hands its body to rule(), which enters a fresh
 * context, runs the body and always exits, so a thrown RecognitionException unwinds only as far as
 * the nearest rule. Loops and optional parts pick a branch by peeking at token types through la()
 * and at() and the sets in startsStatement and startsExpression. Statements may end without a
 * semicolon: lineTerminatorAhead looks back over hidden tokens for a line break. singleExpression
 * climbs operator precedences and wraps each operator around the expression parsed so far, using
 * the runtime's recursion-context calls.
 */
package unnamed;

import static unnamed.ShellLexer.*;

import java.util.function.Consumer;

import org.antlr.v4.runtime.DefaultErrorStrategy;
import org.antlr.v4.runtime.InputMismatchException;
import org.antlr.v4.runtime.NoViableAltException;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.Vocabulary;
import org.antlr.v4.runtime.atn.ATN;

/**
 * Parser for the shell's JavaScript (ECMAScript 5 statements and expressions) over ShellLexer's
 * tokens. It is written by hand on the ANTLR runtime, so that it builds this package's own context
 * classes; listeners, ParseTreeWalker and error listeners work with it as with a generated parser.
 * Syntax errors go to the error listeners; the parse goes on with the next statement, and tokens
 * it skips stay in the tree as error nodes. The start rule is getRootContext().
 */
public class Database extends Parser {
    /**
     * Positions in this array are the rule indexes the context classes return, for example 11
     * expressionStatement, 24 throwStatement and 43 singleExpression. Error messages and tree
     * printing take rule names from it.
     */
    private static final String[] RULE_NAMES = {
            "program", "sourceElements", "sourceElement", "statement", "block", "statementList",
            "variableStatement", "variableDeclarationList", "variableDeclaration", "initialiser",
            "emptyStatement", "expressionStatement", "ifStatement", "iterationStatement",
            "continueStatement", "breakStatement", "returnStatement", "withStatement",
            "switchStatement", "caseBlock", "caseClauses", "caseClause", "defaultClause",
            "labelledStatement", "throwStatement", "tryStatement", "catchProduction",
            "finallyProduction", "debuggerStatement", "functionDeclaration", "formalParameterList",
            "functionBody", "arrayLiteral", "elementList", "elision", "objectLiteral",
            "propertyNameAndValueList", "propertyAssignment", "propertyName",
            "propertySetParameterList", "arguments", "argumentList", "expressionSequence",
            "singleExpression", "assignmentOperator", "literal", "numericLiteral", "identifierName",
            "reservedWord", "keyword", "futureReservedWord", "getter", "setter", "eos", "eof"};

    public Database(TokenStream input) {
        super(input);
        // The strategy is installed before any rule runs. Its sync and recoverInline do not look
        // at the ATN, which getATN leaves null.
        setErrorHandler(new StatementErrorStrategy());
    }

    @Override public String[] getRuleNames() { return RULE_NAMES; }
    @Override @Deprecated public String[] getTokenNames() { return ShellLexer.tokenNames; }
    @Override public Vocabulary getVocabulary() { return ShellLexer.VOCABULARY; }
    @Override public String getGrammarFileName() { return "ShellLexer.g4"; }
    /** This parser has no ATN; its error strategy does without one. */
    @Override public ATN getATN() { return null; }

    /**
     * Reports the first error of a run and lets the rules go on: a rule that fails returns, and a
     * second failure at the same token skips that token.
     */
    static class StatementErrorStrategy extends DefaultErrorStrategy {
        @Override
        public void reportError(Parser recognizer, RecognitionException e) {
            // After the first report, later errors stay silent until a successful match or
            // matchAny calls reportMatch, which ends the error condition.
            if (inErrorRecoveryMode(recognizer)) {
                return;
            }
            beginErrorCondition(recognizer);
            // Only NoViableAltException gets its own wording; every other exception,
            // InputMismatchException included, is reported as a mismatch.
            String what = e instanceof NoViableAltException ? "no viable alternative at input " : "mismatched input ";
            recognizer.notifyErrorListeners(e.getOffendingToken(), what + getTokenErrorDisplay(e.getOffendingToken()), e);
        }

        @Override
        public void recover(Parser recognizer, RecognitionException e) {
            TokenStream in = recognizer.getInputStream();
            // This guarantees progress: a second failure at the same token index consumes that
            // token, but EOF is never consumed. Example: the first error at index 7 records 7. A
            // second error at 7 consumes a token and records 8.
            if (lastErrorIndex == in.index() && in.LA(1) != Token.EOF) {
                recognizer.consume();
            }
            lastErrorIndex = in.index();
        }

        @Override
        public Token recoverInline(Parser recognizer) {
            // There is no single-token insertion or deletion. A failed match() throws, and the
            // enclosing rule() or singleExpression catches the exception.
            throw new InputMismatchException(recognizer);
        }

        @Override
        public void sync(Parser recognizer) { }
    }

    // ---- helpers ----

    private int la(int i) { return _input.LA(i); }

    private boolean at(int type) { return _input.LA(1) == type; }

    /** Matches the current token, whatever its type. */
    private void matchAny() {
        // reportMatch ends error-recovery mode, just as a successful match() does.
        _errHandler.reportMatch(this);
        consume();
    }

    /** Runs one rule: enters ctx, parses body, reports and recovers from its syntax error. */
    @SuppressWarnings("unchecked")
    private <T extends ParserRuleContext> T rule(T ctx, Consumer<T> body) {
        // Both state arguments get the rule index, so getState() inside the body, which children
        // receive as their invoking state, is a rule index and not an ATN state.
        enterRule(ctx, ctx.getRuleIndex(), ctx.getRuleIndex());
        T done = ctx;
        try {
            body.accept(ctx);
        } catch (RecognitionException e) {
            // _ctx may be a labeled alternative that alt() put in place of ctx, so the exception
            // is stored on the node that is actually in the tree.
            _ctx.exception = e;
            _errHandler.reportError(this, e);
            _errHandler.recover(this, e);
        } finally {
            // Read before exitRule restores the parent, so callers get the labeled alternative
            // when alt() replaced ctx.
            done = (T) _ctx;
            exitRule();
        }
        return done;
    }

    /** Puts a labeled alternative in place of the generic context of its rule. */
    private void alt(ParserRuleContext ctx) {
        // enterOuterAlt puts ctx in place of the generic context among its parent's children and
        // makes it current. Every caller does this before matching any token, so all children land
        // on the labeled node.
        enterOuterAlt(ctx, 1);
    }

    /** True when a line break (or a comment holding one) stands before the current token. */
    private boolean lineTerminatorAhead() {
        // The scan covers only the hidden tokens between the previous default-channel token and
        // the current one. For "return\n x" it finds the LineTerminator before x; for "return x"
        // it reaches "return" and answers false.
        for (int i = _input.index() - 1; i >= 0; i--) {
            Token t = _input.get(i);
            if (t.getChannel() == Token.DEFAULT_CHANNEL) {
                return false;
            }
            if (t.getType() == LineTerminator
                    || (t.getType() == MultiLineComment && t.getText().matches("(?s).*[\r\n].*"))) {
                return true;
            }
        }
        // Reached when nothing precedes the current token.
        return false;
    }

    /**
     * The tokens that can begin singleExpression, used to decide whether an optional expression is
     * present, for example the parts of for (;;).
     */
    private static boolean startsExpression(int t) {
        switch (t) {
            case Function: case New: case Delete: case Void: case Typeof: case PlusPlus: case MinusMinus:
            case Plus: case Minus: case BitNot: case Not: case This: case Identifier: case NullLiteral:
            case BooleanLiteral: case StringLiteral: case RegularExpressionLiteral: case DecimalLiteral:
            case HexIntegerLiteral: case OctalIntegerLiteral: case OpenBracket: case OpenBrace: case OpenParen:
                return true;
            default:
                return false;
        }
    }

    private static boolean startsStatement(int t) {
        switch (t) {
            // OpenBrace comes in through startsExpression, and statement() treats it as a block.
            case Var: case SemiColon: case If: case Do: case While: case For: case Continue: case Break:
            case Return: case With: case Switch: case Throw: case Try: case Debugger:
                return true;
            default:
                return startsExpression(t);
        }
    }

    private static boolean isReservedWord(int t) {
        // This rests on ShellLexer numbering the keyword and future-reserved-word tokens in one
        // run from Break to Yield.
        return (t >= Break && t <= Yield) || t == NullLiteral || t == BooleanLiteral;
    }

    private static boolean startsPropertyName(int t) {
        // Reserved words are allowed as property names, as in {if: 1} or o.class.
        return t == Identifier || t == StringLiteral || isReservedWord(t)
                || t == DecimalLiteral || t == HexIntegerLiteral || t == OctalIntegerLiteral;
    }

    /** Skips a token that cannot start a statement, reporting it, and keeps it as an error node. */
    private void skipUnexpected() {
        // reportError opens an error condition, and while that lasts consume() adds the token to
        // the tree as an error node rather than as a terminal.
        _errHandler.reportError(this, new InputMismatchException(this));
        consume();
    }

    // ---- statements ----

    /** program : sourceElements? EOF */
    public RootContext getRootContext() {
        return rule(new RootContext(_ctx, getState()), ctx -> {
            // Empty input gives a root that holds only EOF.
            if (!at(Token.EOF)) {
                sourceElements(true);
            }
            match(Token.EOF);
        });
    }

    /** sourceElements : sourceElement+ ; tokens that start no statement are skipped. */
    public ItemListContext sourceElements(boolean topLevel) {
        return rule(new ItemListContext(_ctx, getState()), ctx -> {
            // At top level only EOF ends the loop, so a stray '}' is skipped as unexpected. Inside
            // a function body the loop stops at '}'.
            while (!at(Token.EOF) && (topLevel || !at(CloseBrace))) {
                // A statement that fails returns without consuming; the next pass fails at the
                // same token, and recover then consumes it, so this loop always advances.
                if (startsStatement(la(1))) {
                    sourceElement();
                } else {
                    skipUnexpected();
                }
            }
        });
    }

    /** sourceElement : statement | functionDeclaration */
    public ItemContext sourceElement() {
        return rule(new ItemContext(_ctx, getState()), ctx -> {
            // 'function' followed by a name is a declaration. 'function (' with no name goes
            // through statement() as an expression statement.
            if (at(Function) && la(2) == Identifier) {
                functionDeclaration();
            } else {
                statement();
            }
        });
    }

    public ExprContext statement() {
        return rule(new ExprContext(_ctx, getState()), ctx -> {
            switch (la(1)) {
                case OpenBrace: block(); break;
                case Var: variableStatement(); break;
                // The empty statement ';' becomes an AssignmentContext holding only the semicolon.
                case SemiColon: rule(new AssignmentContext(_ctx, getState()), c -> match(SemiColon)); break;
                case If: ifStatement(); break;
                case Do: case While: case For: iterationStatement(); break;
                case Continue: rule(new IntegerContext(_ctx, getState()), c -> jump(Continue)); break;
                case Break: rule(new FloatContext(_ctx, getState()), c -> jump(Break)); break;
                case Return: returnStatement(); break;
                case With: withStatement(); break;
                case Switch: switchStatement(); break;
                case Throw: rule(new ConditionalContext(_ctx, getState()), c -> {
                    match(Throw);
                    expressionSequence();
                    eos();
                }); break;
                case Try: tryStatement(); break;
                case Debugger: rule(new LambdaContext(_ctx, getState()), c -> {
                    match(Debugger);
                    eos();
                }); break;
                default:
                    // Two tokens of lookahead tell a label such as "outer:" from an expression
                    // statement that starts with an identifier.
                    if (at(Identifier) && la(2) == Colon) {
                        rule(new StatementContext(_ctx, getState()), c -> {
                            match(Identifier);
                            match(Colon);
                            statement();
                        });
                    } else {
                        expressionStatement();
                    }
            }
        });
    }

    /** Body of continue and break: the keyword, a label on the same line, end of statement. */
    private void jump(int keyword) {
        match(keyword);
        // The label must be on the same line. In "break\nfoo" the break has no label, and foo
        // starts the next statement because eos accepts the line break.
        if (at(Identifier) && !lineTerminatorAhead()) {
            match(Identifier);
        }
        eos();
    }

    public NumberContext block() {
        return rule(new NumberContext(_ctx, getState()), ctx -> {
            match(OpenBrace);
            // For "{}" no statementList node is created.
            if (startsStatement(la(1))) {
                statementList();
            }
            match(CloseBrace);
        });
    }

    /** statementList : statement+ ; it ends at '}', case, default or the end of input. */
    public ExprListContext statementList() {
        return rule(new ExprListContext(_ctx, getState()), ctx -> {
            // Stopping at case and default lets switch clauses reuse this list.
            while (!at(Token.EOF) && !at(CloseBrace) && !at(Case) && !at(Default)) {
                if (startsStatement(la(1))) {
                    statement();
                } else {
                    skipUnexpected();
                }
            }
        });
    }

    public StringLiteralContext variableStatement() {
        return rule(new StringLiteralContext(_ctx, getState()), ctx -> {
            match(Var);
            variableDeclarationList();
            eos();
        });
    }

    public ParameterListContext variableDeclarationList() {
        return rule(new ParameterListContext(_ctx, getState()), ctx -> {
            variableDeclaration();
            while (at(Comma)) {
                match(Comma);
                variableDeclaration();
            }
        });
    }

    public SelectorContext variableDeclaration() {
        return rule(new SelectorContext(_ctx, getState()), ctx -> {
            match(Identifier);
            // The initialiser is parsed at precedence 0. Comma is not an operator in
            // operatorPrecedence, so "var a = 1, b" splits into two declarations at the comma.
            if (at(Assign)) {
                rule(new IdentifierContext(_ctx, getState()), c -> {
                    match(Assign);
                    singleExpression(0);
                });
            }
        });
    }

    public ChainContext expressionStatement() {
        return rule(new ChainContext(_ctx, getState()), ctx -> {
            expressionSequence();
            eos();
        });
    }

    public ObjectKeyContext ifStatement() {
        return rule(new ObjectKeyContext(_ctx, getState()), ctx -> {
            match(If);
            parenthesized();
            statement();
            // An else binds to the nearest if, because the inner statement() sees the else first.
            if (at(Else)) {
                match(Else);
                statement();
            }
        });
    }

    /** '(' expressionSequence ')' */
    private void parenthesized() {
        match(OpenParen);
        expressionSequence();
        match(CloseParen);
    }

    public ParentRuleContext iterationStatement() {
        return rule(new ParentRuleContext(_ctx, getState()), ctx -> {
            // The branches are tested in order. la(1) and la(2) are 'for' and '(' in every branch
            // after while, so la(3) is the first token inside the brackets. statement() calls this
            // only at do, while or for.
            if (at(Do)) {
                alt(new BlockContext(ctx));
                match(Do);
                statement();
                match(While);
                parenthesized();
                eos();
            } else if (at(While)) {
                alt(new ParentTokenContext(ctx));
                match(While);
                parenthesized();
                statement();
            } else if (la(3) == Var && la(4) == Identifier && la(5) == In) {
                alt(new SelectorExpressionContext(ctx));
                match(For);
                match(OpenParen);
                match(Var);
                variableDeclaration();
                match(In);
                expressionSequence();
                match(CloseParen);
                statement();
            } else if (la(3) == Var) {
                alt(new ArrayExpressionContext(ctx));
                match(For);
                match(OpenParen);
                match(Var);
                variableDeclarationList();
                forTail();
            } else if (forInAhead()) {
                alt(new MemberContext(ctx));
                match(For);
                match(OpenParen);
                // Precedence 17 stops the target before 'in' (16), so "for (k in o)" leaves 'in'
                // for match(In).
                singleExpression(17);
                match(In);
                expressionSequence();
                match(CloseParen);
                statement();
            } else {
                alt(new CallTargetContext(ctx));
                match(For);
                match(OpenParen);
                // For "for (;;)" the first part is left out entirely.
                if (startsExpression(la(1))) {
                    expressionSequence();
                }
                forTail();
            }
        });
    }

    /** ';' expressionSequence? ';' expressionSequence? ')' statement */
    private void forTail() {
        match(SemiColon);
        if (startsExpression(la(1))) {
            expressionSequence();
        }
        match(SemiColon);
        if (startsExpression(la(1))) {
            expressionSequence();
        }
        match(CloseParen);
        statement();
    }

    /** True when 'in' stands inside the brackets of 'for (' before any ';' of the same level. */
    private boolean forInAhead() {
        // The scan starts at k = 3, just past 'for' '('. Brackets raise depth, so the 'in' in "for
        // (x = (a in b); ;)" does not count. A closer at depth 0 is the for's own ')' and ends the
        // search with false.
        int depth = 0;
        for (int k = 3; ; k++) {
            int t = la(k);
            if (t == Token.EOF || (depth == 0 && t == SemiColon)) {
                return false;
            }
            if (depth == 0 && t == In) {
                return true;
            }
            if (t == OpenParen || t == OpenBracket || t == OpenBrace) {
                depth++;
            } else if (t == CloseParen || t == CloseBracket || t == CloseBrace) {
                if (depth-- == 0) {
                    return false;
                }
            }
        }
    }

    public ClauseContext returnStatement() {
        return rule(new ClauseContext(_ctx, getState()), ctx -> {
            match(Return);
            // A line break after return ends the statement, so in "return\n x" the return has no
            // value and x is a new statement.
            if (startsExpression(la(1)) && !lineTerminatorAhead()) {
                expressionSequence();
            }
            eos();
        });
    }

    public TermRuleContext withStatement() {
        return rule(new TermRuleContext(_ctx, getState()), ctx -> {
            match(With);
            parenthesized();
            statement();
        });
    }

    public TermContext switchStatement() {
        return rule(new TermContext(_ctx, getState()), ctx -> {
            match(Switch);
            parenthesized();
            // The case block holds case clauses, an optional default clause, then more case
            // clauses, so a default may stand between cases.
            rule(new BooleanLiteralContext(_ctx, getState()), c -> {
                match(OpenBrace);
                caseClauses();
                if (at(Default)) {
                    rule(new OperatorContext(_ctx, getState()), d -> {
                        match(Default);
                        match(Colon);
                        optionalStatements();
                    });
                    caseClauses();
                }
                match(CloseBrace);
            });
        });
    }

    private void caseClauses() {
        if (at(Case)) {
            // The NullContext group is made only when at least one case is present.
            rule(new NullContext(_ctx, getState()), ctx -> {
                while (at(Case)) {
                    rule(new VariableContext(_ctx, getState()), c -> {
                        match(Case);
                        expressionSequence();
                        match(Colon);
                        optionalStatements();
                    });
                }
            });
        }
    }

    private void optionalStatements() {
        if (startsStatement(la(1))) {
            statementList();
        }
    }

    public AssignmentOpContext tryStatement() {
        return rule(new AssignmentOpContext(_ctx, getState()), ctx -> {
            match(Try);
            block();
            // A try needs catch or finally. The exception is caught by this rule's own handler, so
            // the error is reported from tryStatement's context.
            if (!at(Catch) && !at(Finally)) {
                throw new InputMismatchException(this);
            }
            if (at(Catch)) {
                rule(new KeyContext(_ctx, getState()), c -> {
                    match(Catch);
                    match(OpenParen);
                    match(Identifier);
                    match(CloseParen);
                    block();
                });
            }
            if (at(Finally)) {
                rule(new FunctionDefContext(_ctx, getState()), c -> {
                    match(Finally);
                    block();
                });
            }
        });
    }

    public TypeContext functionDeclaration() {
        return rule(new TypeContext(_ctx, getState()), ctx -> {
            match(Function);
            match(Identifier);
            functionRest();
        });
    }

    /** '(' formalParameterList? ')' '{' functionBody '}' */
    private void functionRest() {
        match(OpenParen);
        if (at(Identifier)) {
            // The parameter-list node exists only when a name follows '('.
            rule(new ListLiteralContext(_ctx, getState()), ctx -> {
                match(Identifier);
                while (at(Comma)) {
                    match(Comma);
                    match(Identifier);
                }
            });
        }
        match(CloseParen);
        match(OpenBrace);
        functionBody();
        match(CloseBrace);
    }

    public ArgumentContext functionBody() {
        return rule(new ArgumentContext(_ctx, getState()), ctx -> {
            // An empty body gives an ArgumentContext with no children. sourceElements(false) stops
            // at the '}' that closes the function.
            if (!at(Token.EOF) && !at(CloseBrace)) {
                sourceElements(false);
            }
        });
    }

    /** eos : ';' | end of input | a line break ahead | '}' ahead */
    public OpenParenContext eos() {
        return rule(new OpenParenContext(_ctx, getState()), ctx -> {
            // A statement may end with ';', at EOF, before '}', or after a line break. "a = 1\nb =
            // 2" passes; "a = 1 b = 2" throws at b, and this rule reports and recovers.
            if (at(SemiColon)) {
                match(SemiColon);
            } else if (!at(Token.EOF) && !at(CloseBrace) && !lineTerminatorAhead()) {
                throw new NoViableAltException(this);
            }
        });
    }

    // ---- literals ----

    public PairRuleContext arrayLiteral() {
        return rule(new PairRuleContext(_ctx, getState()), ctx -> {
            match(OpenBracket);
            // The element list starts if an expression comes first or follows leading commas. For
            // "[,,x]", afterCommas(1) is 3 and la(3) is x. For "[,,]" no list is made.
            if (startsExpression(la(1)) || (at(Comma) && startsExpression(la(afterCommas(1))))) {
                rule(new LeftPartContext(_ctx, getState()), c -> {
                    if (at(Comma)) {
                        elision();
                    }
                    singleExpression(0);
                    // The loop goes on only when another expression follows the commas. In
                    // "[a,,]", afterCommas(1) lands on ']', so the loop ends and the commas are
                    // left to the steps below.
                    while (at(Comma) && startsExpression(la(afterCommas(1)))) {
                        match(Comma);
                        if (at(Comma)) {
                            elision();
                        }
                        singleExpression(0);
                    }
                });
            }
            // One trailing comma is matched here, and any further commas become an elision. In
            // "[a,,]" the first comma is matched and the second is the elision.
            if (at(Comma)) {
                match(Comma);
            }
            if (at(Comma)) {
                elision();
            }
            match(CloseBracket);
        });
    }

    /** Lookahead position of the first token after the commas that start at position k. */
    private int afterCommas(int k) {
        // Returns k unchanged when la(k) is not a comma.
        while (la(k) == Comma) {
            k++;
        }
        return k;
    }

    private void elision() {
        rule(new RightPartContext(_ctx, getState()), ctx -> {
            while (at(Comma)) {
                match(Comma);
            }
        });
    }

    public ArrayBodyContext objectLiteral() {
        return rule(new ArrayBodyContext(_ctx, getState()), ctx -> {
            match(OpenBrace);
            // The property list is skipped for "{}", and also when a comma comes first, so "{,}"
            // matches just the comma below.
            if (!at(CloseBrace) && !at(Comma)) {
                rule(new ValueListContext(_ctx, getState()), c -> {
                    propertyAssignment();
                    // The loop stops before a trailing comma, as in "{a: 1,}", so that comma is
                    // matched after the list.
                    while (at(Comma) && la(2) != CloseBrace) {
                        match(Comma);
                        propertyAssignment();
                    }
                });
            }
            if (at(Comma)) {
                match(Comma);
            }
            match(CloseBrace);
        });
    }

    /** name ':' value, or the getter 'get' name '(' ')' {...}, or the setter 'set' name '(' p ')' {...} */
    public ValueContext propertyAssignment() {
        return rule(new ValueContext(_ctx, getState()), ctx -> {
            String word = _input.LT(1).getText();
            // 'get' and 'set' are Identifier tokens, so they make an accessor only when a property
            // name follows. In "{get: 1}", la(2) is Colon and the entry is a plain key and value.
            if (at(Identifier) && ("get".equals(word) || "set".equals(word)) && startsPropertyName(la(2))) {
                boolean getter = "get".equals(word);
                // The getter or setter alternative replaces ValueContext first. The keyword and
                // name then go into their own node, and a setter's single parameter into a
                // CommaContext.
                alt(getter ? new ObjectContext(ctx) : new ArrayContext(ctx));
                rule(getter ? new LeftExprContext(_ctx, getState()) : new LiteralContext(_ctx, getState()), c -> {
                    match(Identifier);
                    propertyName();
                });
                match(OpenParen);
                if (!getter) {
                    rule(new CommaContext(_ctx, getState()), c -> match(Identifier));
                }
                match(CloseParen);
                match(OpenBrace);
                functionBody();
                match(CloseBrace);
            } else {
                alt(new KeyValueContext(ctx));
                propertyName();
                match(Colon);
                singleExpression(0);
            }
        });
    }

    public PairContext propertyName() {
        return rule(new PairContext(_ctx, getState()), ctx -> {
            if (at(StringLiteral)) {
                match(StringLiteral);
            } else if (at(DecimalLiteral) || at(HexIntegerLiteral) || at(OctalIntegerLiteral)) {
                numericLiteral();
            } else {
                identifierName();
            }
        });
    }

    public KeyNameContext identifierName() {
        return rule(new KeyNameContext(_ctx, getState()), ctx -> {
            // A plain identifier returns at once. The return leaves only the lambda body, and
            // rule() still exits the context.
            if (!isReservedWord(la(1))) {
                match(Identifier);
                return;
            }
            rule(new RangeContext(_ctx, getState()), c -> {
                // Break through Try are wrapped as keywords, and Class through Yield as future
                // reserved words. Null and boolean literals are matched with no extra node. This
                // depends on ShellLexer's token numbering.
                if (at(Break) || (la(1) > Break && la(1) <= Try)) {
                    rule(new LeftOperandContext(_ctx, getState()), k -> matchAny());
                } else if (la(1) >= Class && la(1) <= Yield) {
                    rule(new GroupContext(_ctx, getState()), k -> matchAny());
                } else {
                    matchAny();
                }
            });
        });
    }

    public DeclarationContext literal() {
        return rule(new DeclarationContext(_ctx, getState()), ctx -> {
            // From operand() only the literal tokens of startsExpression reach this rule.
            if (at(DecimalLiteral) || at(HexIntegerLiteral) || at(OctalIntegerLiteral)) {
                numericLiteral();
            } else if (at(NullLiteral) || at(BooleanLiteral) || at(StringLiteral) || at(RegularExpressionLiteral)) {
                matchAny();
            } else {
                throw new NoViableAltException(this);
            }
        });
    }

    public KeywordContext numericLiteral() {
        return rule(new KeywordContext(_ctx, getState()), ctx -> matchAny());
    }

    public WrapperRuleContext arguments() {
        return rule(new WrapperRuleContext(_ctx, getState()), ctx -> {
            match(OpenParen);
            // "f()" gives an arguments node with no argument-list child.
            if (startsExpression(la(1))) {
                rule(new SubRuleListContext(_ctx, getState()), c -> {
                    singleExpression(0);
                    while (at(Comma)) {
                        match(Comma);
                        singleExpression(0);
                    }
                });
            }
            match(CloseParen);
        });
    }

    public ArgumentList expressionSequence() {
        return rule(new ArgumentList(_ctx, getState()), ctx -> {
            singleExpression(0);
            // The comma operator is parsed here, not in the precedence table.
            while (at(Comma)) {
                match(Comma);
                singleExpression(0);
            }
        });
    }

    // ---- expressions ----

    /** Precedence of the infix or postfix operator at the current token, or -1 for none. */
    private int operatorPrecedence() {
        // A higher number binds tighter. Member access, call and postfix operators rank above
        // every prefix operator (22 to 30), and prefix operators rank above every binary one.
        switch (la(1)) {
            case OpenBracket: return 36;
            case Dot: return 35;
            case OpenParen: return 34;
            // Postfix ++ and -- count only on the same line. In "a\n++b", a ends there, and ++b
            // becomes a new statement by the line-break rule in eos.
            case PlusPlus: return lineTerminatorAhead() ? -1 : 32;
            case MinusMinus: return lineTerminatorAhead() ? -1 : 31;
            case Multiply: case Divide: case Modulus: return 21;
            case Plus: case Minus: return 20;
            case LeftShiftArithmetic: case RightShiftArithmetic: case RightShiftLogical: return 19;
            case LessThan: case MoreThan: case LessThanEquals: case GreaterThanEquals: return 18;
            case Instanceof: return 17;
            case In: return 16;
            case Equals_: case NotEquals: case IdentityEquals: case IdentityNotEquals: return 15;
            case BitAnd: return 14;
            case BitXOr: return 13;
            case BitOr: return 12;
            case And: return 11;
            case Or: return 10;
            case QuestionMark: return 9;
            case Assign: return 8;
            // Compound assignments share precedence 7 and rely on MultiplyAssign through
            // BitOrAssign being numbered in one run.
            default: return la(1) >= MultiplyAssign && la(1) <= BitOrAssign ? 7 : -1;
        }
    }

    /**
     * singleExpression: an operand followed by the operators that bind at least as tightly as
     * minPrecedence. Each operator wraps what was parsed so far as its first child, so
     * db.c.find({}) is a call whose first child is the member access db.c.find.
     */
    public BaseContext singleExpression(int minPrecedence) {
        // The parent and state are saved so each operator node built below hangs from the same
        // parent.
        ParserRuleContext parentCtx = _ctx;
        int parentState = getState();
        // 43 is singleExpression's index in RULE_NAMES, and minPrecedence is stored on the
        // recursion context.
        enterRecursionRule(new BaseContext(_ctx, parentState), 43, 43, minPrecedence);
        BaseContext result = (BaseContext) _ctx;
        try {
            // operand() replaces _ctx with the labeled alternative for the first token, so the
            // next line reads that node.
            operand((BaseContext) _ctx);
            // The stop token must be set before this node becomes the first child of an operator
            // node.
            _ctx.stop = _input.LT(-1);
            int precedence;
            // Example "a - b * c" at 0: '-' (20) is taken, and its right side is parsed at 21,
            // which still takes '*' (21), giving a - (b * c). In "a - b - c" the inner call stops
            // at the second '-' (20 < 21), and this loop takes it, giving (a - b) - c.
            while ((precedence = operatorPrecedence()) >= minPrecedence) {
                if (_parseListeners != null) {
                    // Listeners get the exit event for the finished left side before it is
                    // wrapped.
                    triggerExitRuleEvent();
                }
                BaseContext generic = new BaseContext(parentCtx, parentState);
                int op = la(1);
                BaseContext next = op == OpenBracket ? new IndexAccessContext(generic)
                        : op == Dot ? new MethodCallContext(generic)
                        : op == OpenParen ? new WrappedRuleContext(generic)
                        : op == PlusPlus ? new DotContext(generic)
                        : op == MinusMinus ? new BetweenContext(generic)
                        : op == Assign ? new LeadingRuleContext(generic)
                        : op == QuestionMark ? new TernaryContext(generic)
                        : precedence == 7 ? new TailedRuleContext(generic)
                        : binary(precedence, generic);
                // pushNewRecursionContext makes the expression parsed so far the first child of
                // next and makes next current.
                pushNewRecursionContext(next, 43, 43);
                if (op == OpenBracket) {
                    match(OpenBracket);
                    expressionSequence();
                    match(CloseBracket);
                } else if (op == Dot) {
                    match(Dot);
                    identifierName();
                } else if (op == OpenParen) {
                    arguments();
                } else if (op == PlusPlus || op == MinusMinus) {
                    matchAny();
                } else if (op == QuestionMark) {
                    match(QuestionMark);
                    // The middle of a ternary may be any expression. The else branch is parsed at
                    // 9, so "a ? b : c ? d : e" nests to the right.
                    singleExpression(0);
                    match(Colon);
                    singleExpression(9);
                } else if (op == Assign) {
                    match(Assign);
                    // The right side is a whole expressionSequence, commas included, so "a = b =
                    // c" groups as a = (b = c).
                    expressionSequence();
                } else if (precedence == 7) {
                    // The compound operator token gets its own node before the right side.
                    rule(new EmptyRuleContext(_ctx, getState()), c -> matchAny());
                    expressionSequence();
                } else {
                    matchAny();
                    // Parsing the right side one level higher makes operators of equal precedence
                    // group to the left.
                    singleExpression(precedence + 1);
                }
            }
        } catch (RecognitionException e) {
            // _ctx may be an operator node by now, so the exception lands on the node that was
            // being built.
            _ctx.exception = e;
            _errHandler.reportError(this, e);
            _errHandler.recover(this, e);
        } finally {
            // This is read before unrolling, and it is the outermost operator node, or the
            // operand's node when no operator followed. unrollRecursionContexts adds it to
            // parentCtx and makes parentCtx current again.
            result = (BaseContext) _ctx;
            unrollRecursionContexts(parentCtx);
        }
        return result;
    }

    private static BaseContext binary(int precedence, BaseContext generic) {
        // Callers send only precedences 10 to 21 here, so the default case handles '||' (10).
        switch (precedence) {
            case 21: return new ModuloContext(generic);
            case 20: return new ListRuleContext(generic);
            case 19: return new ShiftContext(generic);
            case 18: return new ComparisonContext(generic);
            case 17: return new IsContext(generic);
            case 16: return new InContext(generic);
            case 15: return new OperandListContext(generic);
            case 14: return new BitwiseContext(generic);
            case 13: return new RangeOpContext(generic);
            case 12: return new ConcatContext(generic);
            case 11: return new LogicalContext(generic);
            default: return new ChildListRuleContext(generic);
        }
    }

    /** The operand an expression starts with: a primary expression or a prefix operator with its operand. */
    private void operand(BaseContext generic) {
        BaseContext ctx;
        // A prefix operator parses its operand at its own precedence. "-a * b" stops at '*' (21 <
        // 24), giving (-a) * b. In "-a.b" and "-a++" the postfix part binds first, since 35 and 32
        // are at least 24.
        int prefixPrecedence = -1;
        switch (la(1)) {
            case Function: ctx = new NamedArgContext(generic); break;
            case New: ctx = new SubscriptContext(generic); break;
            case Delete: ctx = new ExistsContext(generic); prefixPrecedence = 30; break;
            case Void: ctx = new SpreadContext(generic); prefixPrecedence = 29; break;
            case Typeof: ctx = new CastContext(generic); prefixPrecedence = 28; break;
            case PlusPlus: ctx = new PrefixExprContext(generic); prefixPrecedence = 27; break;
            case MinusMinus: ctx = new SliceContext(generic); prefixPrecedence = 26; break;
            case Plus: ctx = new UnaryExprContext(generic); prefixPrecedence = 25; break;
            case Minus: ctx = new NegateExprContext(generic); prefixPrecedence = 24; break;
            case BitNot: ctx = new LikeContext(generic); prefixPrecedence = 23; break;
            case Not: ctx = new NotExprContext(generic); prefixPrecedence = 22; break;
            case This: ctx = new SpecialContext(generic); break;
            case Identifier: ctx = new NameExpressionContext(generic); break;
            case OpenBracket: ctx = new SinglePairRuleContext(generic); break;
            case OpenBrace: ctx = new ArrayExprContext(generic); break;
            case OpenParen: ctx = new ParenExprContext(generic); break;
            default:
                if (!startsExpression(la(1))) {
                    throw new NoViableAltException(this);
                }
                ctx = new LiteralExpressionContext(generic);
        }
        // singleExpression's generic context was never added to the parent, so it can be replaced
        // simply by making ctx current.
        _ctx = ctx;
        if (prefixPrecedence >= 0) {
            matchAny();
            singleExpression(prefixPrecedence);
        } else if (ctx instanceof NamedArgContext) {
            match(Function);
            // The name of a function expression is optional.
            if (at(Identifier)) {
                match(Identifier);
            }
            functionRest();
        } else if (ctx instanceof SubscriptContext) {
            match(New);
            // At 35 the callee takes '.' (35) and '[' (36) but not '(' (34). In "new a.B(1)" the
            // member a.B is the callee and (1) becomes this node's arguments.
            singleExpression(35);
            if (at(OpenParen)) {
                arguments();
            }
        } else if (ctx instanceof SpecialContext || ctx instanceof NameExpressionContext) {
            matchAny();
        } else if (ctx instanceof SinglePairRuleContext) {
            arrayLiteral();
        } else if (ctx instanceof ArrayExprContext) {
            objectLiteral();
        } else if (ctx instanceof ParenExprContext) {
            parenthesized();
        } else {
            // Only the literal tokens in startsExpression that the switch above does not name get
            // here.
            literal();
        }
    }
}
