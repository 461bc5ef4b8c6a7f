/*
 * Records the character range in a source text covered by a non-empty list of parsed items, and
 * answers whether an editor selection touches that range or sits just past its line end. The
 * constructor fixes the range once, as the smallest start index and the largest stop index across
 * all elements. Both bounds are inclusive indices into sourceText.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.RuleContext;
import org.eclipse.swt.graphics.Point;

public class CommandSpan {

    private final int startIndex;

    private final int stopIndex;

    private final List sourceElements;

    private final String sourceText;

    /**
     * An empty list is rejected because the min/max fold would otherwise leave start at
     * Integer.MAX_VALUE and end at Integer.MIN_VALUE.
     */
    public CommandSpan(List sourceElements, String sourceText){
        if(sourceElements.isEmpty()){
            throw new RuntimeException("Command span requires at least one source element to be created.");
        }

        this.sourceElements = sourceElements;
        this.sourceText = sourceText;

        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;

        Iterator elIter = sourceElements.iterator();
        while(elIter.hasNext()){
            ItemContext sourceElement = (ItemContext) elIter.next();
            // A missing start token counts as index 0 and a missing stop token as the last
            // character, so an element with unknown bounds widens the span to that edge of the
            // text.
            start = Math.min(sourceElement.getStart() == null ? 0 : sourceElement.getStart().getStartIndex(), start);
            end =  Math.max(sourceElement.getStop() == null ? sourceText.length() - 1 : sourceElement.getStop().getStopIndex(), end);
        }

        this.startIndex = start;
        this.stopIndex = end;
    }

    public List getSourceElements() {
        return sourceElements;
    }

    /**
     * Point x and y are read as the selection's start and end. The +1 lets a caret placed directly
     * after the last character count as overlapping: span 5..9 overlaps selection (10,10) because
     * 10 >= 10 and 5 <= 10.
     */
    public boolean overlaps(Point selection) {
        return stopIndex + 1 >= selection.x &&
                startIndex <= selection.y;
    }

    /**
     * True only for an empty selection (a caret) placed right after the newline that follows the
     * span. With stopIndex 9 and '\n' at 10, a caret at 11 qualifies. The length check keeps
     * charAt(stopIndex + 1) in range.
     */
    public boolean isAtLineEnd(Point selection){
        return selection.x == selection.y &&
               sourceText.length() > 0 &&
               stopIndex < sourceText.length() - 1 &&
                stopIndex + 2 == selection.x &&
                sourceText.charAt(stopIndex + 1) == '\n';
    }

    @Override
    public String toString() {
        return "CommandSpan{" +
                "startIdxInclusive=" + startIndex +
                ", endIdxInclusive=" + stopIndex +
                ", sourceElementContexts=" + sourceElements.stream().map(e -> ((RuleContext) e).getText()).collect(Collectors.toList()) +
                '}';
    }
}
