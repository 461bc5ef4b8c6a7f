package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class CompositeValue
    extends BsonNode
{
  public CompositeValue(String key, BsonType vType) {
    super(key, vType);
  }

  
  public CompositeValue(BsonNode parent, String key, BsonType vType) {
	super(parent, key, vType);
  }
  
  public CompositeValue(CompositeValue other) {
	super(other);
  }


  /***
   * Append a child to this CompositeValue.
   * @param child
   */
  public abstract void appendChild(BsonNode child);
  
  /***
   * Returns the children collection.
   * @return A collection of child {@link BsonNode nodes}.
   */
  public abstract Collection getChildren();
  

  @Override
  public abstract BsonNode getChild(String name);
  
  
  /**
   * Pre-order depth-first listing of all descendants, excluding this node. Children are pushed to
   * the front in reverse, so they come out in their original order. With leavesOnly, non-empty
   * composites are left out but empty ones stay. Example {a:1, b:{c:2}, d:[]}: false gives a, b,
   * c, d; true gives a, c, d.
   */
  public List flatten(boolean leavesOnly) {
  	
  	List result = new ArrayList();
  	LinkedList todo = new LinkedList();
  	
  	// seed the queue with the children of this
  	for ( BsonNode node : (Collection<BsonNode>)this.getChildren()) {
  		todo.addLast( node);
  	}
  	
  	while (!todo.isEmpty()) {
  		
  		// depth first traversal
  		BsonNode node = (BsonNode)todo.pop();
 			
 			// node is here an ObjectValue or ArrayValue
  		if (node instanceof ObjectValue || node instanceof ArrayValue) {
  			List children = new ArrayList();
  			if (node instanceof ObjectValue) {
  				children = ((ObjectValue)node).getFields();
  			} else if (node instanceof ArrayValue) {
  				children = ((ArrayValue)node).getElements();
  			}
  			// -- this is an array / objectvalue with children
  			if (children.size() > 0) {
  				if (!leavesOnly) {
  					result.add( node );
  				}
  			} else {
  				// this is an array or objectvalue without children, so no deeper descent
  				// possible, therefore add and go on
  				result.add( node );
  			}
  			// -- add the children to the todo list
  			for (int z=children.size()-1;z>=0;z--) {
  				todo.addFirst((BsonNode)children.get(z));
  			}
  		} else {
  			result.add( node);
  		}
  		
  	}
  	
  	return result;
  }
  
  /**
   * Test this node's subtree to be of exactly the same structure, field names and leaf values
   * than the other node's subtree.
   * 
   * @param other the other node to check against
   * @return true if they are of same structure
   */
  public boolean isSameStructure(CompositeValue other) {
  	// Children are matched by name. For arrays the names are indices, so element order matters.
  	// Composites are compared recursively and leaves through valueEquals. A null other gives
  	// false.
  	if (other == null) return false;
  	boolean result = true;
  	Collection mine = getChildren();
  	Collection theirs = other.getChildren();
  	if (mine.size() != theirs.size()) return false;
  	for ( BsonNode node : (Collection<BsonNode>)mine) {
  		BsonNode oNode = other.getChild(node.getName());
  		if (oNode == null) {
  			result = false;
  			break;
  		}
  		// A leaf here facing a composite there is not caught by this test and is decided by
  		// valueEquals instead.
  		if ((node instanceof CompositeValue)) {
  			if (!(oNode instanceof CompositeValue)) {
  				result = false;
  				break;
  			} else {
  				if (!((CompositeValue)node).isSameStructure((CompositeValue)oNode)) {
  					result = false;
  					break;
  				}
  			}
  		} else {
  			if (!node.valueEquals(oNode)) {
  				result = false;
  				break;
  			}
  		}
  	}
  	return result;
  }
  
  
  
  
}
