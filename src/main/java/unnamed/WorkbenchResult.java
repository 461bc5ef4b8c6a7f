/*
 * Holds the outcome of running command text: captured printed output, a live cursor, a list of
 * parsed documents or any other value. Each setter stores its value and adds the matching
 * WorkbenchPart to parts. Readers should check getParts before calling a getter, because getters
 * for unset fields return null.
 */
package unnamed;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class WorkbenchResult {

    /**
     * An EnumSet, so setting the same part twice records it once; getParts returns this set
     * itself, not a copy.
     */
    private final Set<WorkbenchPart> parts;

    private String processText;
    private ScriptCursor liveCollection;
    private List staticCollection;
    private Object otherValue;

    public WorkbenchResult() {
        // Starts empty, so a result with no parts means no setter has been called.
        this.parts = EnumSet.noneOf(WorkbenchPart.class);
    }

    public Set<WorkbenchPart> getParts() {
        return parts;
    }

    public String getProcessText() {
        return processText;
    }

    public void setProcessText(String processText) {
        this.processText = processText;
        this.parts.add(WorkbenchPart.PROCESS_TEXT);
    }

    public ScriptCursor getLiveCollection() {
        return liveCollection;
    }

    public void setLiveCollection(ScriptCursor liveCollection) {
        this.liveCollection = liveCollection;
        this.parts.add(WorkbenchPart.LIVE_COLLECTION);
    }

    public List getStaticCollection() {
        return staticCollection;
    }

    public void setStaticCollection(List staticCollection) {
        this.staticCollection = staticCollection;
        parts.add(WorkbenchPart.STATIC_COLLECTION);
    }

    public Object getOtherValue() {
        return otherValue;
    }

    public void setOtherValue(Object otherValue) {
        this.otherValue = otherValue;
        parts.add(WorkbenchPart.OTHER_VALUE);
    }

    @Override
    public String toString() {
        return "WorkbenchResult{" +
                "parts=" + parts +
                ", processText='" + processText + '\'' +
                ", liveCollection=" + liveCollection +
                ", otherValue=" + otherValue +
                '}';
    }
}
