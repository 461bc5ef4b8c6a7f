/*
 * Displays background tasks as a tree in which each item holding a ProgressTask has child items
 * holding its TaskLabel lines. addNode, refreshNode and removeNode keep itemMap, which maps each
 * task and label to its TreeItem, in step with the tree, so a task must be added before it can be
 * refreshed. Cancel and remove requests from the context menu and the Delete key go to the shared
 * TaskManager rather than changing the tree directly.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

public class OperationTreePanel extends Composite {
	Tree tree;

    /**
     * Receives the cancel and remove requests made from this panel's menu and key listener.
     */
    final TaskManager controller;
	
	public OperationTreePanel(Composite parent, TaskManager controller)
	{
		super(parent, SWT.NONE);
        this.controller = controller;
		this.setLayout(PopupHelper.createZeroMarginLayout(1));
		
		tree = new Tree(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		tree.setLinesVisible(false);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        tree.addKeyListener(new TreeKeyListener2(this, controller));

		// The menu is rebuilt from the current selection each time it opens.
		Menu rclick = new Menu(this.getShell(), SWT.POP_UP);
		tree.setMenu(rclick);
		rclick.addMenuListener(new TreeMenuListener(this, rclick));
		
		if (OperatingSystem.isMac()) {
			tree.pack();
			tree.getParent().redraw();
			tree.getDisplay().asyncExec(() -> tree.getParent().layout(true, true));
		}
	}
	
	/**
	 * Drops every top-level task that is not running. Only top-level items are examined, and
	 * removeNode also takes their child tasks with them.
	 */
	public void clear()
	{
		ArrayList<ProgressTask> remove = new ArrayList<>();
		for (TreeItem ti : tree.getItems()) {
            if (!(ti.getData() instanceof ProgressTask)) {
                continue;
            }
            ProgressTask op = (ProgressTask) ti.getData();
            if (op.getState() != TaskState2.RUNNING)
                remove.add(op);
		}
		for (ProgressTask op : remove) {
			removeNode(op);
        }
	}

	/**
	 * Maps each ProgressTask and TaskLabel to its TreeItem; entries are added in addNode and
	 * dropped in removeNode.
	 */
	private HashMap itemMap = new HashMap();
	
	/**
	 * A root task is inserted at the top of the tree, and a child task is appended under its
	 * parent's item after any items already there. One child item is added per label, then the
	 * task's item is expanded and selected.
	 */
	void addNode(ProgressTask op)
	{
		TreeItem parent;
		if (op.parentTask == null)
			parent = new TreeItem(tree, 0, 0);
		else {
			// If the parent task has no item, the task is shown at top level instead.
			TreeItem lookup = (TreeItem)itemMap.get(op.parentTask);
			if (lookup != null)
				parent = new TreeItem(lookup, 0);
			else
				parent = new TreeItem(tree, 0, 0); // crash but dont burn (TODO: handle better)
		}
		// Tasks with hasIcon show their summary after the title, and so does the default label's
		// row.
		if (op.hasIcon)
			parent.setText(labelFor(op.title, op));
		else
			parent.setText(op.title);
		parent.setImage(iconFor(op));
		parent.setData(op);
		itemMap.put(op, parent);
		
		for (TaskLabel desc : op.labels) {
			TreeItem subnode = new TreeItem(parent, 0);
			if (op.defaultLabel == desc)
				subnode.setText(labelFor(desc.text, op));
			else
				subnode.setText(desc.text);
			subnode.setData(desc);
			itemMap.put(desc, subnode);
		}
		
		parent.setExpanded(true);
	    tree.setSelection(parent);
	}
	
	/**
	 * Children are handled first so that their map entries are removed too. Disposing the parent
	 * item alone would take their items down but leave their entries in the map. A task with no
	 * item is skipped after its children are handled.
	 */
	void removeNode(ProgressTask op) {
		for (ProgressTask child : op.children) {
			removeNode(child);
        }
		TreeItem ours = (TreeItem)itemMap.get(op);
		if (ours == null)
			return;
		ours.dispose();
		itemMap.remove(op);
		for (TaskLabel l : op.labels) {
			itemMap.remove(l);
        }
	}
	
	/**
	 * A finished task with errors gets the error icon, and any state not listed gets no image.
	 */
	private static Image iconFor(ProgressTask op)
	{
		String base = "/t3/utils/fc/background/12x12/";
		switch (op.getState()) {
			case RUNNING:
				return ImageCache.getImage(base + "running.png");
			case DONE:
				if (op.hasErrors())
					return ImageCache.getImage(base + "error.png");
				else
					return ImageCache.getImage(base + "ok.png");
			case ERROR:
				return ImageCache.getImage(base + "error.png");
			case PENDING:
				return ImageCache.getImage(base + "hourglass.png");
			default:
				return null;
		}
	}
	
	/**
	 * Updates the text and icon of an already added task and of its label rows. A task without an
	 * item is logged and skipped, as is each label whose item is missing.
	 */
	void refreshNode(ProgressTask op)
	{
		TreeItem ours = (TreeItem)itemMap.get(op);
		if (ours == null) {
			Logger.debug("Couldn't find tree item for background op");
			return;
		}
		
		if (ours.isDisposed())
			return;
		
		if (op.hasIcon)
			ours.setText(labelFor(op.title, op));
		else
			ours.setText(op.title);
		ours.setImage(iconFor(op));
		
		for (TaskLabel desc : op.labels) {
			TreeItem subItem = (TreeItem) itemMap.get(desc);
			if (subItem == null) {
				Logger.debug("Couldn't find tree item for background op description");
				continue;
			}
			if (op.defaultLabel == desc)
				subItem.setText(labelFor(desc.text, op));
			else
				subItem.setText(desc.text);
		}
	}
	
	/**
	 * Appends the task summary to the title, with a space between them; an empty title yields the
	 * summary alone. With title Copy and a summary of 3 of 10, the result is Copy 3 of 10.
	 */
	private static String labelFor(String title, ProgressTask op)
	{
		if (!title.isEmpty())
			title += " ";
		title += op.getSummary();
		return title;
	}
	
	/**
	 * Rebuilds the menu for the first selected row, and a label row acts for the task that owns
	 * it. A running or pending task gets Cancel, a finished root task gets Remove, and a finished
	 * child task gets no item.
	 */
	void fillContextMenu(Menu menu)
	{
		MenuItem[] items = menu.getItems();
		for (MenuItem i : items)
			i.dispose();
		
		TreeItem[] selection = tree.getSelection();
		if (selection == null || selection.length == 0)
			return;
		
		Object treeData = selection[0].getData();
		ProgressTask op;
		if (treeData instanceof ProgressTask)
			op = (ProgressTask)treeData;
		else if (treeData instanceof TaskLabel)
			op = ((TaskLabel)treeData).owner;
		else
			return;
		
		if (op.getState() == TaskState2.RUNNING || op.getState() == TaskState2.PENDING) {
			AcceleratorMenuItem miCancel = new AcceleratorMenuItem(menu, SWT.PUSH);
			miCancel.setText("&Cancel");
			miCancel.setAccelerator(SWT.DEL);
            miCancel.addSelectionListener(new CancelItemListener(this, op));
		} else {
			if (op.isRoot()) {
				AcceleratorMenuItem miRemove = new AcceleratorMenuItem(menu, SWT.PUSH);
				miRemove.setText("&Remove");
				miRemove.setAccelerator(SWT.DEL);
                miRemove.addSelectionListener(new RemoveItemListener(this, op));
			}
		}
	}

	/**
	 * Searches all tree levels breadth-first for the item whose data is this exact task. The first
	 * match is selected and scrolled into view, and nothing happens if none matches.
	 */
	void selectNode(ProgressTask task) {
		if (task == null) {
			return;
		}
		TreeItem[] kids = tree.getItems();
		if (kids == null) {
			return;
		}
		
		Queue<TreeItem> search = new ArrayDeque<TreeItem>();
		for (TreeItem item : kids) {
			search.add(item);
        }
		while (search.size() > 0) {
			TreeItem item = search.poll();
			if (item.getData() == task) {
				tree.select(item);
				tree.showItem(item);
				break;
			}
			
			for (TreeItem child : item.getItems()) {
				search.add(child);
            }
		}
	}
}
