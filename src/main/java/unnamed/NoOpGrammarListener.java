/*
 * Implements every GrammarListener callback, plus the four ParseTreeListener methods, with empty
 * bodies. Walking a tree with a plain instance therefore has no effect. A subclass overrides only
 * the callbacks it cares about, and every method it leaves alone stays a no-op, including
 * enterEveryRule and exitEveryRule.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * The class is concrete, so it can be used directly as a listener that ignores everything. Because
 * it must satisfy the interface, each method added to GrammarListener needs a matching empty body
 * here or this class stops compiling.
 */
public class NoOpGrammarListener implements GrammarListener {
    /**
     * Every body here is empty, so an override in a subclass never needs to call super. Skipping
     * super loses nothing.
     */
    public void enterRootContext(RootContext ctx) { }
    public void exitRootContext(RootContext ctx) { }
    public void enterItemListContext(ItemListContext ctx) { }
    public void exitItemListContext(ItemListContext ctx) { }
    public void enterItemContext(ItemContext ctx) { }
    public void exitItemContext(ItemContext ctx) { }
    public void enterExprContext(ExprContext ctx) { }
    public void exitExprContext(ExprContext ctx) { }
    public void enterNumberContext(NumberContext ctx) { }
    public void exitNumberContext(NumberContext ctx) { }
    public void enterExprListContext(ExprListContext ctx) { }
    public void exitExprListContext(ExprListContext ctx) { }
    public void enterStringLiteralContext(StringLiteralContext ctx) { }
    public void exitStringLiteralContext(StringLiteralContext ctx) { }
    public void enterParameterListContext(ParameterListContext ctx) { }
    public void exitParameterListContext(ParameterListContext ctx) { }
    public void enterSelectorContext(SelectorContext ctx) { }
    public void exitSelectorContext(SelectorContext ctx) { }
    public void enterIdentifierContext(IdentifierContext ctx) { }
    public void exitIdentifierContext(IdentifierContext ctx) { }
    public void enterAssignmentContext(AssignmentContext ctx) { }
    public void exitAssignmentContext(AssignmentContext ctx) { }
    public void enterChainContext(ChainContext ctx) { }
    public void exitChainContext(ChainContext ctx) { }
    public void enterObjectKeyContext(ObjectKeyContext ctx) { }
    public void exitObjectKeyContext(ObjectKeyContext ctx) { }
    public void enterBlockContext(BlockContext ctx) { }
    public void exitBlockContext(BlockContext ctx) { }
    public void enterParentTokenContext(ParentTokenContext ctx) { }
    public void exitParentTokenContext(ParentTokenContext ctx) { }
    public void enterCallTargetContext(CallTargetContext ctx) { }
    public void exitCallTargetContext(CallTargetContext ctx) { }
    public void enterArrayExpressionContext(ArrayExpressionContext ctx) { }
    public void exitArrayExpressionContext(ArrayExpressionContext ctx) { }
    public void enterMemberContext(MemberContext ctx) { }
    public void exitMemberContext(MemberContext ctx) { }
    public void enterSelectorExpressionContext(SelectorExpressionContext ctx) { }
    public void exitSelectorExpressionContext(SelectorExpressionContext ctx) { }
    public void enterIntegerContext(IntegerContext ctx) { }
    public void exitIntegerContext(IntegerContext ctx) { }
    public void enterFloatContext(FloatContext ctx) { }
    public void exitFloatContext(FloatContext ctx) { }
    public void enterClauseContext(ClauseContext ctx) { }
    public void exitClauseContext(ClauseContext ctx) { }
    public void enterTermRuleContext(TermRuleContext ctx) { }
    public void exitTermRuleContext(TermRuleContext ctx) { }
    public void enterTermContext(TermContext ctx) { }
    public void exitTermContext(TermContext ctx) { }
    public void enterBooleanLiteralContext(BooleanLiteralContext ctx) { }
    public void exitBooleanLiteralContext(BooleanLiteralContext ctx) { }
    public void enterNullContext(NullContext ctx) { }
    public void exitNullContext(NullContext ctx) { }
    public void enterVariableContext(VariableContext ctx) { }
    public void exitVariableContext(VariableContext ctx) { }
    public void enterOperatorContext(OperatorContext ctx) { }
    public void exitOperatorContext(OperatorContext ctx) { }
    public void enterStatementContext(StatementContext ctx) { }
    public void exitStatementContext(StatementContext ctx) { }
    public void enterConditionalContext(ConditionalContext ctx) { }
    public void exitConditionalContext(ConditionalContext ctx) { }
    public void enterAssignmentOpContext(AssignmentOpContext ctx) { }
    public void exitAssignmentOpContext(AssignmentOpContext ctx) { }
    public void enterKeyContext(KeyContext ctx) { }
    public void exitKeyContext(KeyContext ctx) { }
    public void enterFunctionDefContext(FunctionDefContext ctx) { }
    public void exitFunctionDefContext(FunctionDefContext ctx) { }
    public void enterLambdaContext(LambdaContext ctx) { }
    public void exitLambdaContext(LambdaContext ctx) { }
    public void enterTypeContext(TypeContext ctx) { }
    public void exitTypeContext(TypeContext ctx) { }
    public void enterListLiteralContext(ListLiteralContext ctx) { }
    public void exitListLiteralContext(ListLiteralContext ctx) { }
    public void enterArgumentContext(ArgumentContext ctx) { }
    public void exitArgumentContext(ArgumentContext ctx) { }
    /**
     * In an override, getLeft and getRight on the PairRuleContext return null when the tree lacks
     * that child. Check the result before using it.
     */
    public void enterPairRuleContext(PairRuleContext ctx) { }
    public void exitPairRuleContext(PairRuleContext ctx) { }
    public void enterLeftPartContext(LeftPartContext ctx) { }
    public void exitLeftPartContext(LeftPartContext ctx) { }
    public void enterRightPartContext(RightPartContext ctx) { }
    public void exitRightPartContext(RightPartContext ctx) { }
    public void enterArrayBodyContext(ArrayBodyContext ctx) { }
    public void exitArrayBodyContext(ArrayBodyContext ctx) { }
    public void enterValueListContext(ValueListContext ctx) { }
    public void exitValueListContext(ValueListContext ctx) { }
    public void enterKeyValueContext(KeyValueContext ctx) { }
    public void exitKeyValueContext(KeyValueContext ctx) { }
    public void enterObjectContext(ObjectContext ctx) { }
    public void exitObjectContext(ObjectContext ctx) { }
    public void enterArrayContext(ArrayContext ctx) { }
    public void exitArrayContext(ArrayContext ctx) { }
    public void enterPairContext(PairContext ctx) { }
    public void exitPairContext(PairContext ctx) { }
    public void enterCommaContext(CommaContext ctx) { }
    public void exitCommaContext(CommaContext ctx) { }
    /**
     * WrapperRuleContext.getInnerRule yields the SubRuleListContext whose own enter and exit
     * callbacks run between these two.
     */
    public void enterWrapperRuleContext(WrapperRuleContext ctx) { }
    public void exitWrapperRuleContext(WrapperRuleContext ctx) { }
    public void enterSubRuleListContext(SubRuleListContext ctx) { }
    public void exitSubRuleListContext(SubRuleListContext ctx) { }
    /**
     * The parameter type is ArgumentList, the same type returned by getTail on LeadingRuleContext
     * and TailedRuleContext.
     */
    public void enterArgumentList(ArgumentList ctx) { }
    public void exitArgumentList(ArgumentList ctx) { }
    public void enterTernaryContext(TernaryContext ctx) { }
    public void exitTernaryContext(TernaryContext ctx) { }
    public void enterComparisonContext(ComparisonContext ctx) { }
    public void exitComparisonContext(ComparisonContext ctx) { }
    public void enterPrefixExprContext(PrefixExprContext ctx) { }
    public void exitPrefixExprContext(PrefixExprContext ctx) { }
    public void enterArrayExprContext(ArrayExprContext ctx) { }
    public void exitArrayExprContext(ArrayExprContext ctx) { }
    public void enterSliceContext(SliceContext ctx) { }
    public void exitSliceContext(SliceContext ctx) { }
    public void enterConcatContext(ConcatContext ctx) { }
    public void exitConcatContext(ConcatContext ctx) { }
    public void enterRangeOpContext(RangeOpContext ctx) { }
    public void exitRangeOpContext(RangeOpContext ctx) { }
    public void enterUnaryExprContext(UnaryExprContext ctx) { }
    public void exitUnaryExprContext(UnaryExprContext ctx) { }
    /**
     * A WrappedRuleContext pairs a first BaseContext child with a WrapperRuleContext, so
     * enterWrapperRuleContext arrives between these two calls.
     */
    public void enterWrappedRuleContext(WrappedRuleContext ctx) { }
    public void exitWrappedRuleContext(WrappedRuleContext ctx) { }
    public void enterModuloContext(ModuloContext ctx) { }
    public void exitModuloContext(ModuloContext ctx) { }
    public void enterShiftContext(ShiftContext ctx) { }
    public void exitShiftContext(ShiftContext ctx) { }
    public void enterBitwiseContext(BitwiseContext ctx) { }
    public void exitBitwiseContext(BitwiseContext ctx) { }
    public void enterNegateExprContext(NegateExprContext ctx) { }
    public void exitNegateExprContext(NegateExprContext ctx) { }
    /**
     * For a LeadingRuleContext, getFirstChild returns the first BaseContext child and getTail
     * returns the ArgumentList child, or null when either is absent.
     */
    public void enterLeadingRuleContext(LeadingRuleContext ctx) { }
    public void exitLeadingRuleContext(LeadingRuleContext ctx) { }
    public void enterLogicalContext(LogicalContext ctx) { }
    public void exitLogicalContext(LogicalContext ctx) { }
    public void enterCastContext(CastContext ctx) { }
    public void exitCastContext(CastContext ctx) { }
    public void enterSpreadContext(SpreadContext ctx) { }
    public void exitSpreadContext(SpreadContext ctx) { }
    public void enterSpecialContext(SpecialContext ctx) { }
    public void exitSpecialContext(SpecialContext ctx) { }
    public void enterDotContext(DotContext ctx) { }
    public void exitDotContext(DotContext ctx) { }
    public void enterIsContext(IsContext ctx) { }
    public void exitIsContext(IsContext ctx) { }
    public void enterInContext(InContext ctx) { }
    public void exitInContext(InContext ctx) { }
    public void enterLikeContext(LikeContext ctx) { }
    public void exitLikeContext(LikeContext ctx) { }
    public void enterParenExprContext(ParenExprContext ctx) { }
    public void exitParenExprContext(ParenExprContext ctx) { }
    /**
     * A ListRuleContext's getSubRule(i) returns null when i is past the last BaseContext child, so
     * bound loops by the size of getSubRules.
     */
    public void enterListRuleContext(ListRuleContext ctx) { }
    public void exitListRuleContext(ListRuleContext ctx) { }
    public void enterOperandListContext(OperandListContext ctx) { }
    public void exitOperandListContext(OperandListContext ctx) { }
    public void enterNotExprContext(NotExprContext ctx) { }
    public void exitNotExprContext(NotExprContext ctx) { }
    public void enterBetweenContext(BetweenContext ctx) { }
    public void exitBetweenContext(BetweenContext ctx) { }
    public void enterExistsContext(ExistsContext ctx) { }
    public void exitExistsContext(ExistsContext ctx) { }
    public void enterLiteralExpressionContext(LiteralExpressionContext ctx) { }
    public void exitLiteralExpressionContext(LiteralExpressionContext ctx) { }
    /**
     * SinglePairRuleContext exposes one PairRuleContext child through getPairRule, whose callbacks
     * nest inside this pair.
     */
    public void enterSinglePairRuleContext(SinglePairRuleContext ctx) { }
    public void exitSinglePairRuleContext(SinglePairRuleContext ctx) { }
    public void enterMethodCallContext(MethodCallContext ctx) { }
    public void exitMethodCallContext(MethodCallContext ctx) { }
    public void enterIndexAccessContext(IndexAccessContext ctx) { }
    public void exitIndexAccessContext(IndexAccessContext ctx) { }
    public void enterNameExpressionContext(NameExpressionContext ctx) { }
    public void exitNameExpressionContext(NameExpressionContext ctx) { }
    /**
     * ChildListRuleContext has the same accessors as ListRuleContext but fires only this pair, so
     * overriding the ListRuleContext methods does not cover it.
     */
    public void enterChildListRuleContext(ChildListRuleContext ctx) { }
    public void exitChildListRuleContext(ChildListRuleContext ctx) { }
    public void enterSubscriptContext(SubscriptContext ctx) { }
    public void exitSubscriptContext(SubscriptContext ctx) { }
    /**
     * A TailedRuleContext may hold a BaseContext, an EmptyRuleContext and an ArgumentList child.
     * Each accessor returns null when its child is missing.
     */
    public void enterTailedRuleContext(TailedRuleContext ctx) { }
    public void exitTailedRuleContext(TailedRuleContext ctx) { }
    public void enterNamedArgContext(NamedArgContext ctx) { }
    public void exitNamedArgContext(NamedArgContext ctx) { }
    /**
     * EmptyRuleContext defines no child accessors, so an override here can work only with the
     * context's tokens and text.
     */
    public void enterEmptyRuleContext(EmptyRuleContext ctx) { }
    public void exitEmptyRuleContext(EmptyRuleContext ctx) { }
    public void enterDeclarationContext(DeclarationContext ctx) { }
    public void exitDeclarationContext(DeclarationContext ctx) { }
    public void enterKeywordContext(KeywordContext ctx) { }
    public void exitKeywordContext(KeywordContext ctx) { }
    public void enterKeyNameContext(KeyNameContext ctx) { }
    public void exitKeyNameContext(KeyNameContext ctx) { }
    public void enterRangeContext(RangeContext ctx) { }
    public void exitRangeContext(RangeContext ctx) { }
    public void enterLeftOperandContext(LeftOperandContext ctx) { }
    public void exitLeftOperandContext(LeftOperandContext ctx) { }
    public void enterGroupContext(GroupContext ctx) { }
    public void exitGroupContext(GroupContext ctx) { }
    public void enterLeftExprContext(LeftExprContext ctx) { }
    public void exitLeftExprContext(LeftExprContext ctx) { }
    public void enterLiteralContext(LiteralContext ctx) { }
    public void exitLiteralContext(LiteralContext ctx) { }
    public void enterOpenParenContext(OpenParenContext ctx) { }
    public void exitOpenParenContext(OpenParenContext ctx) { }
    public void enterCloseParenContext(CloseParenContext ctx) { }
    public void exitCloseParenContext(CloseParenContext ctx) { }
    /**
     * ParseTreeWalker calls enterEveryRule for every rule node before that node's own enterRule
     * dispatch, and exitEveryRule after exitRule. An override here sees each context, even one
     * that has no dedicated callback.
     */
    public void enterEveryRule(ParserRuleContext ctx) { }
    public void exitEveryRule(ParserRuleContext ctx) { }
    /**
     * Token leaves are not rule contexts, so they reach no enterX or exitX method and arrive only
     * here.
     */
    public void visitTerminal(TerminalNode node) { }
    /**
     * ParseTreeWalker tests for ErrorNode before TerminalNode. Error nodes that the parser
     * inserted during recovery therefore come here and never to visitTerminal.
     */
    public void visitErrorNode(ErrorNode node) { }
}
