/*
 * Bundles the outcome of a shell run: its output, whether every command was interpreted, an
 * ordered list of output parts and optional process text. The constructors copy the given parts
 * into the instance's own list, which getParts exposes directly and prependParts grows at the
 * front. partsByClass builds a grouped snapshot of that list.
 */
package unnamed;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ShellResult {

    private final ShellOutput shellOutput;
    private final boolean allCommandsInterpreted;
    private final List<OutputPart> parts;
    private final String processText;

    public ShellResult(ShellOutput shellOutput, boolean allCommandsInterpreted) {
        this(shellOutput, allCommandsInterpreted, new LinkedList<OutputPart>());
    }

    public ShellResult(ShellOutput shellOutput, boolean allCommandsInterpreted, List<OutputPart> parts) {
        // The list is copied here and again by the four-argument constructor; processText stays
        // null.
        this(shellOutput, allCommandsInterpreted, new LinkedList<>(parts), null);
    }

    public ShellResult(ShellOutput shellOutput, boolean allCommandsInterpreted, List<OutputPart> parts, String processText) {
        this.shellOutput = shellOutput;
        this.allCommandsInterpreted = allCommandsInterpreted;
        this.parts = new LinkedList<>(parts);
        this.processText = processText;
    }

    public ShellOutput getShellOutput() {
        return shellOutput;
    }

    public boolean allCommandsWereInterpreted() {
        return allCommandsInterpreted;
    }

    /**
     * Returns the live list, so changes made through it alter this result.
     */
    public List<OutputPart> getParts() {
        return parts;
    }

    /**
     * Groups parts by exact runtime class in an immutable multimap, keeping list order within each
     * class; later changes to parts do not show in it.
     */
    public Multimap<Class, OutputPart> partsByClass() {
        ImmutableMultimap.Builder<Class, OutputPart> builder = ImmutableMultimap.builder();
        for (OutputPart part : getParts()) {
            builder.put(part.getClass(), part);
        }
        return builder.build();
    }

    public String getProcessText() {
        return processText;
    }

    /**
     * Inserts the whole collection before the existing parts, keeping its order, and returns
     * whether the list changed.
     */
    public boolean prependParts(Collection<OutputPart> parts) {
        return this.parts.addAll(0, parts);
    }

    @Override
    public String toString() {
        return "IntelliShellResult{" +
                "shellOutput=" + shellOutput +
                ", allCommandsWereInterpretedInShell=" + allCommandsInterpreted +
                ", parts=" + parts +
                ", processText='" + processText + '\'' +
                '}';
    }
}
