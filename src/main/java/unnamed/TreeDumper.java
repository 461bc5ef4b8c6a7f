/*
 * Parses a query and renders its parse tree as indented text, one node per line. appendTree walks
 * depth-first in pre-order without recursion, keeping a stack of sibling lists, one per level.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.tree.ParseTree;

public final class TreeDumper
{
    public static String dumpTree(String query)
    {
        ParserBuilder parserBuilder = new ParserBuilder(query);
        Database parser = parserBuilder.getParser();
        RootContext tree = parser.getRootContext();
        StringBuilder sb = new StringBuilder();
        appendTree(tree, sb);
        return sb.toString();
    }

    private static void appendTree(ParseTree rootNode, StringBuilder bld)
    {
        List<ParseTree> rootNodes = new ArrayList<>();
        rootNodes.add(rootNode);
        List<List<ParseTree>> queue = new ArrayList<>();
        queue.add(rootNodes);

        while (!queue.isEmpty())
        {
            // The top list holds the unvisited siblings of the current level; an empty one is
            // popped to return to the parent's level.
            List<ParseTree> currentLevel = queue.get(queue.size() - 1);
            if (currentLevel.isEmpty())
            {
                // no more siblings, going up one level
                queue.remove(queue.size() - 1);
                continue;
            }
            ParseTree currNode = currentLevel.remove(0);

            // describe single node into StringBuilder
            String currName = currNode.getClass().getSimpleName();
            // ChainContext prints as chain; classes whose trimmed name starts with terminal print
            // their token text.
            String typeName = currName.replace("Context", "");
            String fixName = Character.toLowerCase(typeName.charAt(0)) + typeName.substring(1);

            String prefix = "";
            // Ancestor levels that still hold waiting siblings add a bar, other levels add blanks.
            // The node gets a corner when it is the last sibling, so a root prints as a corner and
            // its two children as a tee and then a corner.
            for (int i = 0; i < queue.size() - 1; i++)
            {
                List<ParseTree> l = queue.get(i);
                prefix += (l.size() > 0 ? "|  " : "   ");
            }
            prefix += (currentLevel.isEmpty() ? "'- " : "|- ");
            bld
                    .append(prefix)
                    .append(
                            fixName.startsWith("terminal") ? currNode.getText() : fixName)
                    .append("\n");
            if (currNode.getChildCount() > 0)
            {
                List<ParseTree> nextLevel = new ArrayList<ParseTree>();
                for (int i = 0; i < currNode.getChildCount(); i++)
                {
                    ParseTree child = currNode.getChild(i);
                    nextLevel.add(child);
                }
                queue.add(nextLevel);
            }
        }
    }
}
