package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse-tree node for an expression. Each accessor returns the first child of that type, or null
 * when the node has none.
 */
public class ExprContext extends ParserRuleContext {
	public PrimaryContext getPrimary() {
		return getRuleContext(PrimaryContext.class,0);
	}
	public CallContext getCall() {
		return getRuleContext(CallContext.class,0);
	}
	public LambdaContext getLambda() {
		return getRuleContext(LambdaContext.class,0);
	}
	public SubscriptContext getSubscript() {
		return getRuleContext(SubscriptContext.class,0);
	}
	public MemberContext getMember() {
		return getRuleContext(MemberContext.class,0);
	}
	public UnaryContext getUnary() {
		return getRuleContext(UnaryContext.class,0);
	}
	public CastContext getCast() {
		return getRuleContext(CastContext.class,0);
	}
	public CompareContext getCompare() {
		return getRuleContext(CompareContext.class,0);
	}
	public ClauseContext getClause() {
		return getRuleContext(ClauseContext.class,0);
	}
	public ConditionContext getCondition() {
		return getRuleContext(ConditionContext.class,0);
	}
	public TupleContext getTuple() {
		return getRuleContext(TupleContext.class,0);
	}
	/**
	 * Returns the TermContext child; there is no separate type for this alternative.
	 */
	public TermContext getNew() {
		return getRuleContext(TermContext.class,0);
	}
	public SliceContext getSlice() {
		return getRuleContext(SliceContext.class,0);
	}
	public DottedContext getDotted() {
		return getRuleContext(DottedContext.class,0);
	}
	public ParenContext getParen() {
		return getRuleContext(ParenContext.class,0);
	}
	public ExprContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * Rule index 3 must match the parser; listeners and rule-name lookups depend on it.
	 */
	@Override public int getRuleIndex() { return 3; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterExpr(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitExpr(this);
	}
}
