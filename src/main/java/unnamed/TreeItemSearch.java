/*
 * Static searches over SWT tree items. Most of them walk the whole tree depth-first in pre-order
 * with an explicit stack rather than recursion, and they match on the type and fields of each
 * item's data. The project lookups instead check fixed levels: server items at the top, database
 * items below them, collection items below those. getRowIndex counts visible rows upward from a
 * cell.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.widgets.TreeItem;

public class TreeItemSearch
{
  /**
   * Returns the first item in pre-order whose data equals value by Objects.equals, so a null value
   * matches the first item with no data.
   */
  public static TreeItem findByData(TreeItem[] roots, Object value)
  {
    Deque roots2 = new ArrayDeque();
    pushAll(roots, roots2);
    
    while (!roots2.isEmpty())
    {
      TreeItem current = (TreeItem)roots2.pop();
      
      if (Objects.equals(current.getData(), value))
      {
        return current;
      }
      
      TreeItem[] subitems = current.getItems();
      pushAll(subitems, roots2);
    }
    
    return null;
  }

  /**
   * Pushes in reverse so the first element is popped first. For [A, B, C] the pushes are C, B, A;
   * A's children then land on top, and A's whole subtree is visited before B.
   */
  private static void pushAll(TreeItem[] roots, Deque roots2)
  {
    for (int i = roots.length - 1; i >= 0; i--)
    {
      roots2.push(roots[i]);
    }
  }
  
  
  /**
   * Compares a DocumentNode's getChildValue with value; items with other data are not matched but
   * are still descended into.
   */
  public static TreeItem findByKey(TreeItem[] roots, Object value)
  {
    if ((roots == null)||(value == null))
    {
      return null;
    }
    
    Deque roots2 = new ArrayDeque();
    pushAll(roots, roots2);
    
    while (!roots2.isEmpty())
    {
      TreeItem current = (TreeItem)roots2.pop();
      
      Object o = current.getData();
      if ((o instanceof DocumentNode))
      {
        DocumentNode dn = (DocumentNode)o;
        
        if (Objects.equals(dn.getChildValue(), value))
        {
          return current;
        }
      }

      TreeItem[] subitems = current.getItems();
      pushAll(subitems, roots2);
    }
    
    return null;
  }
  
  
  /**
   * Searches only the subtree under the first key match, that item included, for a BsonNode
   * with this path.
   */
  public static TreeItem findByKeyAndName(TreeItem[] roots, Object value, String name)
  {
    if ((roots == null)||(value == null)||(name == null))
    {
      return null;
    }
    
    // Only the first document item in pre-order with this key is searched; a later item with the
    // same key is never looked at.
    TreeItem root = findByKey(roots, value);
    if (root == null)
    {
      return null;
    }
    
    Deque roots2 = new ArrayDeque();
    // The stack starts with the key item itself, so that item can match when its data is a
    // BsonNode.
    roots2.push(root);
    
    while (!roots2.isEmpty())
    {
      TreeItem current = (TreeItem)roots2.pop();
      
      Object o = current.getData();
      if ((o instanceof BsonNode))
      {
        BsonNode df = (BsonNode)o;
        
        if (Objects.equals(df.getPath(), name))
        {
          return current;
        }
      }

      TreeItem[] subitems = current.getItems();
      pushAll(subitems, roots2);
    }
    
    return null;
  }
  
  
  
  /**
   * Checks only top-level items for a ServerNode whose connection id equals server, then its
   * direct children for a DatabaseNode with that name. The search stops at the first matching
   * server even if it has no such database.
   */
  public static TreeItem findProjectItem(TreeItem[] roots, UUID server, String project)
  {
    for (TreeItem child : roots)
    {
      if (child.getData() instanceof ServerNode)
      {
        if (Objects.equals(((ServerNode)child.getData()).getClient().getConnectionInfo().getId(), server))
        {
          TreeItem[] gchildren = child.getItems();
          for (TreeItem gchild : gchildren)
          {
            if (gchild.getData() instanceof DatabaseNode)
            {
              if (Objects.equals(((DatabaseNode)gchild.getData()).getName(), project))
              {
                return gchild;
              }
            }
          }

          return null;
        }
      }
    }
    
    return null;
  }
  
  
  /**
   * Same walk as findProjectItem, one level deeper: it returns the CollectionNode child named
   * namedItem under the first matching database. It returns null as soon as the first matching
   * server or database has no match.
   */
  public static TreeItem findProjectNamedItem(TreeItem[] roots, UUID server, String project, String namedItem)
  {
    for (TreeItem child : roots)
    {
      if (child.getData() instanceof ServerNode)
      {
        if (Objects.equals(((ServerNode)child.getData()).getClient().getConnectionInfo().getId(), server))
        {
          TreeItem[] gchildren = child.getItems();

          for (TreeItem gchild : gchildren)
          {
            if (gchild.getData() instanceof DatabaseNode)
            {
              if (Objects.equals(((DatabaseNode)gchild.getData()).getName(), project))
              {
                TreeItem[] ggchildren = gchild.getItems();
                
                for (TreeItem ggchild : ggchildren)
                {
                  if (ggchild.getData() instanceof CollectionNode)
                  {
                    if (Objects.equals(((CollectionNode)ggchild.getData()).getName(), namedItem))
                    {
                      return ggchild;
                    }
                  }
                }
                
                return null;
              }
            }
          }

          return null;
        }
      }
    }
    
    return null;
  }
  
  
  /**
   * Walks upward through neighbouring rows; passing false asks for neighbours across tree levels.
   * Because count starts at -1, the top row gives 0, and a cell in the third row counts three rows
   * and returns 2.
   */
  public static int getRowIndex(ViewerCell cell)
  {
    int count = -1;

    ViewerRow row = cell.getViewerRow();

    while (row != null) {
      count++;
      row = row.getNeighbor(ViewerCell.ABOVE, false);
    }

    return count;
  }
  
  
  /**
   * Collects the CompositeValue data of expanded items; collapsed items are still descended into.
   */
  public static List getExpandedNodes(TreeItem[] roots)
  {
    Deque roots2 = new ArrayDeque();
    pushAll(roots, roots2);
    
    List expanded = new ArrayList();

    while (!roots2.isEmpty())
    {
      TreeItem current = (TreeItem)roots2.pop();
      
      // Collects the data objects themselves, not the tree items, unlike getKeyedItems.
      if (current.getExpanded())
      {
        if ((current.getData() instanceof CompositeValue))
        {
          expanded.add((CompositeValue)current.getData());
        }
      }

      TreeItem[] subitems = current.getItems();
      pushAll(subitems, roots2);
    }
    
    return expanded;
  }
  
  /**
   * Items whose BsonNode has a match type other than null or IDENTICAL, in pre-order.
   */
  public static List getKeyedItems(TreeItem[] roots)
  {
    Deque roots2 = new ArrayDeque();
    pushAll(roots, roots2);
    
    List expanded = new ArrayList();

    while (!roots2.isEmpty())
    {
      TreeItem current = (TreeItem)roots2.pop();
      
      if ((current.getData() instanceof BsonNode))
      {
        // A null match type and IDENTICAL are both skipped, so only items with some other
        // comparison result are kept.
        if ((((BsonNode) current.getData()).getMatchType() != null) && !ComparisonMode.IDENTICAL.equals(((BsonNode) current.getData()).getMatchType()))
        {
          expanded.add(current);
        }
      }

      TreeItem[] subitems = current.getItems();
      pushAll(subitems, roots2);
    }
    
    return expanded;
  }
  
  
  /**
   * Uses the same filter as getKeyedItems but maps each BsonNode data object to its item; when two
   * items hold equal data, the later one in pre-order replaces the earlier.
   */
  public static Map mapByKey(TreeItem[] roots)
  {
    Deque roots2 = new ArrayDeque();
    pushAll(roots, roots2);
    
    Map expanded = new HashMap();

    while (!roots2.isEmpty())
    {
      TreeItem current = (TreeItem)roots2.pop();
      
      if ((current.getData() instanceof BsonNode))
      {
        if ((((BsonNode) current.getData()).getMatchType() != null) && !ComparisonMode.IDENTICAL.equals(((BsonNode) current.getData()).getMatchType()))
        {
          expanded.put(current.getData(), current);
        }
      }

      TreeItem[] subitems = current.getItems();
      pushAll(subitems, roots2);
    }
    
    return expanded;
  }
}
