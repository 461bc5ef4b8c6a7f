/*
 * Declares a paired enter and exit callback for each context type, on top of ANTLR's generic
 * ParseTreeListener. A context's enterRule and exitRule cast the listener to this interface and
 * call the matching method. A ParseTreeWalker therefore runs enterX before visiting a node's
 * children and exitX after all of them. NoOpGrammarListener gives every method an empty body, so a
 * subclass of it can override only the callbacks it needs.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Because this extends ParseTreeListener, an implementation must also provide enterEveryRule,
 * exitEveryRule, visitTerminal and visitErrorNode. ParseTreeWalker calls enterEveryRule before the
 * rule-specific enter callback and exitEveryRule after the rule-specific exit callback.
 */
public interface GrammarListener extends ParseTreeListener {
    /**
     * Every node gets its enterX before any descendant callback and its exitX after the last one.
     * State pushed in an enter method can therefore be popped in the matching exit, and the pairs
     * nest like the tree.
     */
    void enterRootContext(RootContext ctx);
    void exitRootContext(RootContext ctx);
    void enterItemListContext(ItemListContext ctx);
    void exitItemListContext(ItemListContext ctx);
    void enterItemContext(ItemContext ctx);
    void exitItemContext(ItemContext ctx);
    void enterExprContext(ExprContext ctx);
    void exitExprContext(ExprContext ctx);
    void enterNumberContext(NumberContext ctx);
    void exitNumberContext(NumberContext ctx);
    void enterExprListContext(ExprListContext ctx);
    void exitExprListContext(ExprListContext ctx);
    void enterStringLiteralContext(StringLiteralContext ctx);
    void exitStringLiteralContext(StringLiteralContext ctx);
    void enterParameterListContext(ParameterListContext ctx);
    void exitParameterListContext(ParameterListContext ctx);
    void enterSelectorContext(SelectorContext ctx);
    void exitSelectorContext(SelectorContext ctx);
    void enterIdentifierContext(IdentifierContext ctx);
    void exitIdentifierContext(IdentifierContext ctx);
    void enterAssignmentContext(AssignmentContext ctx);
    void exitAssignmentContext(AssignmentContext ctx);
    void enterChainContext(ChainContext ctx);
    void exitChainContext(ChainContext ctx);
    void enterObjectKeyContext(ObjectKeyContext ctx);
    void exitObjectKeyContext(ObjectKeyContext ctx);
    void enterBlockContext(BlockContext ctx);
    void exitBlockContext(BlockContext ctx);
    void enterParentTokenContext(ParentTokenContext ctx);
    void exitParentTokenContext(ParentTokenContext ctx);
    void enterCallTargetContext(CallTargetContext ctx);
    void exitCallTargetContext(CallTargetContext ctx);
    void enterArrayExpressionContext(ArrayExpressionContext ctx);
    void exitArrayExpressionContext(ArrayExpressionContext ctx);
    void enterMemberContext(MemberContext ctx);
    void exitMemberContext(MemberContext ctx);
    void enterSelectorExpressionContext(SelectorExpressionContext ctx);
    void exitSelectorExpressionContext(SelectorExpressionContext ctx);
    void enterIntegerContext(IntegerContext ctx);
    void exitIntegerContext(IntegerContext ctx);
    void enterFloatContext(FloatContext ctx);
    void exitFloatContext(FloatContext ctx);
    void enterClauseContext(ClauseContext ctx);
    void exitClauseContext(ClauseContext ctx);
    void enterTermRuleContext(TermRuleContext ctx);
    void exitTermRuleContext(TermRuleContext ctx);
    void enterTermContext(TermContext ctx);
    void exitTermContext(TermContext ctx);
    void enterBooleanLiteralContext(BooleanLiteralContext ctx);
    void exitBooleanLiteralContext(BooleanLiteralContext ctx);
    void enterNullContext(NullContext ctx);
    void exitNullContext(NullContext ctx);
    void enterVariableContext(VariableContext ctx);
    void exitVariableContext(VariableContext ctx);
    void enterOperatorContext(OperatorContext ctx);
    void exitOperatorContext(OperatorContext ctx);
    void enterStatementContext(StatementContext ctx);
    void exitStatementContext(StatementContext ctx);
    void enterConditionalContext(ConditionalContext ctx);
    void exitConditionalContext(ConditionalContext ctx);
    void enterAssignmentOpContext(AssignmentOpContext ctx);
    void exitAssignmentOpContext(AssignmentOpContext ctx);
    void enterKeyContext(KeyContext ctx);
    void exitKeyContext(KeyContext ctx);
    void enterFunctionDefContext(FunctionDefContext ctx);
    void exitFunctionDefContext(FunctionDefContext ctx);
    void enterLambdaContext(LambdaContext ctx);
    void exitLambdaContext(LambdaContext ctx);
    void enterTypeContext(TypeContext ctx);
    void exitTypeContext(TypeContext ctx);
    void enterListLiteralContext(ListLiteralContext ctx);
    void exitListLiteralContext(ListLiteralContext ctx);
    void enterArgumentContext(ArgumentContext ctx);
    void exitArgumentContext(ArgumentContext ctx);
    /**
     * Fired for a PairRuleContext. Its LeftPartContext and RightPartContext children, reached
     * through getLeft and getRight, fire their own enter and exit pairs nested between this enter
     * and this exit.
     */
    void enterPairRuleContext(PairRuleContext ctx);
    void exitPairRuleContext(PairRuleContext ctx);
    void enterLeftPartContext(LeftPartContext ctx);
    void exitLeftPartContext(LeftPartContext ctx);
    void enterRightPartContext(RightPartContext ctx);
    void exitRightPartContext(RightPartContext ctx);
    void enterArrayBodyContext(ArrayBodyContext ctx);
    void exitArrayBodyContext(ArrayBodyContext ctx);
    void enterValueListContext(ValueListContext ctx);
    void exitValueListContext(ValueListContext ctx);
    void enterKeyValueContext(KeyValueContext ctx);
    void exitKeyValueContext(KeyValueContext ctx);
    void enterObjectContext(ObjectContext ctx);
    void exitObjectContext(ObjectContext ctx);
    void enterArrayContext(ArrayContext ctx);
    void exitArrayContext(ArrayContext ctx);
    void enterPairContext(PairContext ctx);
    void exitPairContext(PairContext ctx);
    void enterCommaContext(CommaContext ctx);
    void exitCommaContext(CommaContext ctx);
    /**
     * Fired around a WrapperRuleContext. Its getInnerRule child, a SubRuleListContext, triggers
     * enterSubRuleListContext and exitSubRuleListContext inside this pair.
     */
    void enterWrapperRuleContext(WrapperRuleContext ctx);
    void exitWrapperRuleContext(WrapperRuleContext ctx);
    /**
     * The nodes walked between these two calls include the BaseContext children that
     * SubRuleListContext.getSubRules returns, in the same order.
     */
    void enterSubRuleListContext(SubRuleListContext ctx);
    void exitSubRuleListContext(SubRuleListContext ctx);
    /**
     * Takes ArgumentList rather than a type ending in Context. LeadingRuleContext.getTail and
     * TailedRuleContext.getTail return this type, so these callbacks fire nested inside those
     * alternatives' pairs.
     */
    void enterArgumentList(ArgumentList ctx);
    void exitArgumentList(ArgumentList ctx);
    void enterTernaryContext(TernaryContext ctx);
    void exitTernaryContext(TernaryContext ctx);
    void enterComparisonContext(ComparisonContext ctx);
    void exitComparisonContext(ComparisonContext ctx);
    void enterPrefixExprContext(PrefixExprContext ctx);
    void exitPrefixExprContext(PrefixExprContext ctx);
    void enterArrayExprContext(ArrayExprContext ctx);
    void exitArrayExprContext(ArrayExprContext ctx);
    void enterSliceContext(SliceContext ctx);
    void exitSliceContext(SliceContext ctx);
    void enterConcatContext(ConcatContext ctx);
    void exitConcatContext(ConcatContext ctx);
    void enterRangeOpContext(RangeOpContext ctx);
    void exitRangeOpContext(RangeOpContext ctx);
    void enterUnaryExprContext(UnaryExprContext ctx);
    void exitUnaryExprContext(UnaryExprContext ctx);
    /**
     * Receives a WrappedRuleContext. Its getFirstChild returns the first BaseContext child and
     * getWrapper returns a WrapperRuleContext, so the wrapper's callbacks nest inside this pair.
     */
    void enterWrappedRuleContext(WrappedRuleContext ctx);
    void exitWrappedRuleContext(WrappedRuleContext ctx);
    void enterModuloContext(ModuloContext ctx);
    void exitModuloContext(ModuloContext ctx);
    void enterShiftContext(ShiftContext ctx);
    void exitShiftContext(ShiftContext ctx);
    void enterBitwiseContext(BitwiseContext ctx);
    void exitBitwiseContext(BitwiseContext ctx);
    void enterNegateExprContext(NegateExprContext ctx);
    void exitNegateExprContext(NegateExprContext ctx);
    /**
     * A LeadingRuleContext has a BaseContext child and an ArgumentList child. Unlike
     * TailedRuleContext, it has no EmptyRuleContext accessor.
     */
    void enterLeadingRuleContext(LeadingRuleContext ctx);
    void exitLeadingRuleContext(LeadingRuleContext ctx);
    void enterLogicalContext(LogicalContext ctx);
    void exitLogicalContext(LogicalContext ctx);
    void enterCastContext(CastContext ctx);
    void exitCastContext(CastContext ctx);
    void enterSpreadContext(SpreadContext ctx);
    void exitSpreadContext(SpreadContext ctx);
    void enterSpecialContext(SpecialContext ctx);
    void exitSpecialContext(SpecialContext ctx);
    void enterDotContext(DotContext ctx);
    void exitDotContext(DotContext ctx);
    void enterIsContext(IsContext ctx);
    void exitIsContext(IsContext ctx);
    void enterInContext(InContext ctx);
    void exitInContext(InContext ctx);
    void enterLikeContext(LikeContext ctx);
    void exitLikeContext(LikeContext ctx);
    void enterParenExprContext(ParenExprContext ctx);
    void exitParenExprContext(ParenExprContext ctx);
    /**
     * ListRuleContext and ChildListRuleContext expose the same getSubRules and getSubRule
     * accessors. Each dispatches only to its own callback pair, so a listener must handle both
     * pairs to see every such list.
     */
    void enterListRuleContext(ListRuleContext ctx);
    void exitListRuleContext(ListRuleContext ctx);
    void enterOperandListContext(OperandListContext ctx);
    void exitOperandListContext(OperandListContext ctx);
    void enterNotExprContext(NotExprContext ctx);
    void exitNotExprContext(NotExprContext ctx);
    void enterBetweenContext(BetweenContext ctx);
    void exitBetweenContext(BetweenContext ctx);
    void enterExistsContext(ExistsContext ctx);
    void exitExistsContext(ExistsContext ctx);
    void enterLiteralExpressionContext(LiteralExpressionContext ctx);
    void exitLiteralExpressionContext(LiteralExpressionContext ctx);
    /**
     * Fired for a SinglePairRuleContext, whose only accessor returns a PairRuleContext child.
     * enterPairRuleContext and exitPairRuleContext therefore fire inside this pair.
     */
    void enterSinglePairRuleContext(SinglePairRuleContext ctx);
    void exitSinglePairRuleContext(SinglePairRuleContext ctx);
    void enterMethodCallContext(MethodCallContext ctx);
    void exitMethodCallContext(MethodCallContext ctx);
    void enterIndexAccessContext(IndexAccessContext ctx);
    void exitIndexAccessContext(IndexAccessContext ctx);
    void enterNameExpressionContext(NameExpressionContext ctx);
    void exitNameExpressionContext(NameExpressionContext ctx);
    void enterChildListRuleContext(ChildListRuleContext ctx);
    void exitChildListRuleContext(ChildListRuleContext ctx);
    void enterSubscriptContext(SubscriptContext ctx);
    void exitSubscriptContext(SubscriptContext ctx);
    /**
     * A TailedRuleContext offers accessors for a first BaseContext child, an EmptyRuleContext and
     * an ArgumentList. Each accessor returns null when that child is absent, and the children's
     * callbacks fire nested within this enter and exit.
     */
    void enterTailedRuleContext(TailedRuleContext ctx);
    void exitTailedRuleContext(TailedRuleContext ctx);
    void enterNamedArgContext(NamedArgContext ctx);
    void exitNamedArgContext(NamedArgContext ctx);
    /**
     * EmptyRuleContext has no typed child accessors, so a handler here can read only what
     * ParserRuleContext itself provides, such as its start and stop tokens and its text.
     */
    void enterEmptyRuleContext(EmptyRuleContext ctx);
    void exitEmptyRuleContext(EmptyRuleContext ctx);
    void enterDeclarationContext(DeclarationContext ctx);
    void exitDeclarationContext(DeclarationContext ctx);
    void enterKeywordContext(KeywordContext ctx);
    void exitKeywordContext(KeywordContext ctx);
    void enterKeyNameContext(KeyNameContext ctx);
    void exitKeyNameContext(KeyNameContext ctx);
    void enterRangeContext(RangeContext ctx);
    void exitRangeContext(RangeContext ctx);
    void enterLeftOperandContext(LeftOperandContext ctx);
    void exitLeftOperandContext(LeftOperandContext ctx);
    void enterGroupContext(GroupContext ctx);
    void exitGroupContext(GroupContext ctx);
    void enterLeftExprContext(LeftExprContext ctx);
    void exitLeftExprContext(LeftExprContext ctx);
    void enterLiteralContext(LiteralContext ctx);
    void exitLiteralContext(LiteralContext ctx);
    void enterOpenParenContext(OpenParenContext ctx);
    void exitOpenParenContext(OpenParenContext ctx);
    void enterCloseParenContext(CloseParenContext ctx);
    void exitCloseParenContext(CloseParenContext ctx);
}
