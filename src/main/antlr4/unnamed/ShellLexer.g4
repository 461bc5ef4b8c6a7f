/*
 * Lexer for the JavaScript (ECMAScript 5) the mongo shell reads. The parser is Database, written
 * by hand; the token types below are the numbers its parse-tree contexts read (Identifier = 98,
 * StringLiteral = 99, ...), so the order of the token rules must not change. The package (unnamed)
 * comes from this file's folder: antlr4-maven-plugin passes it on.
 */
lexer grammar ShellLexer;

@members {
    /**
     * When true, the words reserved only in strict mode (implements, let, private, public,
     * interface, package, protected, static, yield) are read as plain identifiers.
     */
    private boolean jsNonKeyIdentifierAllowed;

    /** The last token on the default channel; decides whether a slash starts a regex. */
    private Token lastToken;

    public void setOption(boolean jsNonKeyIdentifierAllowed) {
        this.jsNonKeyIdentifierAllowed = jsNonKeyIdentifierAllowed;
    }

    @Override
    public Token nextToken() {
        Token next = super.nextToken();
        if (next.getChannel() == Token.DEFAULT_CHANNEL) {
            lastToken = next;
        }
        return next;
    }

    /** A slash after an operand is a division, anywhere else it opens a regex literal. */
    private boolean isRegexPossible() {
        if (lastToken == null) {
            return true;
        }
        switch (lastToken.getType()) {
            case Identifier: case NullLiteral: case BooleanLiteral: case This:
            case CloseBracket: case CloseParen: case OctalIntegerLiteral:
            case DecimalLiteral: case HexIntegerLiteral: case StringLiteral:
                return false;
            default:
                return true;
        }
    }
}

RegularExpressionLiteral : {isRegexPossible()}? '/' RegexFirst RegexRest* '/' IdentifierPart* ;
LineTerminator : [\r\n\u2028\u2029] -> channel(HIDDEN) ;

OpenBracket : '[' ;
CloseBracket : ']' ;
OpenParen : '(' ;
CloseParen : ')' ;
OpenBrace : '{' ;
CloseBrace : '}' ;
SemiColon : ';' ;
Comma : ',' ;
Assign : '=' ;
QuestionMark : '?' ;
Colon : ':' ;
Dot : '.' ;
PlusPlus : '++' ;
MinusMinus : '--' ;
Plus : '+' ;
Minus : '-' ;
BitNot : '~' ;
Not : '!' ;
Multiply : '*' ;
Divide : '/' ;
Modulus : '%' ;
RightShiftArithmetic : '>>' ;
LeftShiftArithmetic : '<<' ;
RightShiftLogical : '>>>' ;
LessThan : '<' ;
MoreThan : '>' ;
LessThanEquals : '<=' ;
GreaterThanEquals : '>=' ;
Equals_ : '==' ;
NotEquals : '!=' ;
IdentityEquals : '===' ;
IdentityNotEquals : '!==' ;
BitAnd : '&' ;
BitXOr : '^' ;
BitOr : '|' ;
And : '&&' ;
Or : '||' ;
MultiplyAssign : '*=' ;
DivideAssign : '/=' ;
ModulusAssign : '%=' ;
PlusAssign : '+=' ;
MinusAssign : '-=' ;
LeftShiftArithmeticAssign : '<<=' ;
RightShiftArithmeticAssign : '>>=' ;
RightShiftLogicalAssign : '>>>=' ;
BitAndAssign : '&=' ;
BitXorAssign : '^=' ;
BitOrAssign : '|=' ;

NullLiteral : 'null' ;
BooleanLiteral : 'true' | 'false' ;
DecimalLiteral
    : IntegerPart '.' Digit* Exponent?
    | '.' Digit+ Exponent?
    | IntegerPart Exponent?
    ;
HexIntegerLiteral : '0' [xX] HexDigit+ ;
OctalIntegerLiteral : '0' [0-7]+ ;

Break : 'break' ;
Do : 'do' ;
Instanceof : 'instanceof' ;
Typeof : 'typeof' ;
Case : 'case' ;
Else : 'else' ;
New : 'new' ;
Var : 'var' ;
Catch : 'catch' ;
Finally : 'finally' ;
Return : 'return' ;
Void : 'void' ;
Continue : 'continue' ;
For : 'for' ;
Switch : 'switch' ;
While : 'while' ;
Debugger : 'debugger' ;
Function : 'function' ;
This : 'this' ;
With : 'with' ;
Default : 'default' ;
If : 'if' ;
Throw : 'throw' ;
Delete : 'delete' ;
In : 'in' ;
Try : 'try' ;

Class : 'class' ;
Enum : 'enum' ;
Extends : 'extends' ;
Super : 'super' ;
Const : 'const' ;
Export : 'export' ;
Import : 'import' ;
Implements : 'implements' {!jsNonKeyIdentifierAllowed}? ;
Let : 'let' {!jsNonKeyIdentifierAllowed}? ;
Private : 'private' {!jsNonKeyIdentifierAllowed}? ;
Public : 'public' {!jsNonKeyIdentifierAllowed}? ;
Interface : 'interface' {!jsNonKeyIdentifierAllowed}? ;
Package : 'package' {!jsNonKeyIdentifierAllowed}? ;
Protected : 'protected' {!jsNonKeyIdentifierAllowed}? ;
Static : 'static' {!jsNonKeyIdentifierAllowed}? ;
Yield : 'yield' {!jsNonKeyIdentifierAllowed}? ;

Identifier : IdentifierStart IdentifierPart* ;
StringLiteral
    : '"' (~["\\\r\n] | '\\' EscapeOrNewline)* '"'
    | '\'' (~['\\\r\n] | '\\' EscapeOrNewline)* '\''
    ;

WhiteSpaces : [\t\u000B\u000C\u0020\u00A0\uFEFF]+ -> channel(HIDDEN) ;
MultiLineComment : '/*' .*? '*/' -> channel(HIDDEN) ;
SingleLineComment : '//' ~[\r\n\u2028\u2029]* -> channel(HIDDEN) ;
UnexpectedCharacter : . ;

fragment RegexFirst : ~[*/\\\r\n[] | '\\' ~[\r\n] | RegexClass ;
fragment RegexRest : ~[/\\\r\n[] | '\\' ~[\r\n] | RegexClass ;
fragment RegexClass : '[' (~[\]\\\r\n] | '\\' ~[\r\n])* ']' ;
fragment EscapeOrNewline : '\r\n' | ~[u] | 'u' HexDigit HexDigit HexDigit HexDigit ;
fragment Digit : [0-9] ;
fragment HexDigit : [0-9a-fA-F] ;
fragment IntegerPart : '0' | [1-9] Digit* ;
fragment Exponent : [eE] [+-]? Digit+ ;
fragment IdentifierStart : [\p{L}\p{Nl}$_] | '\\u' HexDigit HexDigit HexDigit HexDigit ;
fragment IdentifierPart : IdentifierStart | [\p{Mn}\p{Mc}\p{Nd}\p{Pc}\u200C\u200D] ;
