/*
 * Shows a tree of nested BSON-style values as an SWT table and lets the user step into nested
 * objects and arrays through a stack of frames. Each entry of nodeStack is a BsonNode whose value
 * is a SortableRow holding the displayed content (NamedGroup, ArrayValue or ObjectCursor), a
 * breadcrumb name, an offset, sort state and saved column widths. The navigation methods (setRoot,
 * pushArray, drillInto, popTo, refreshFrom, reselect) change the stack and then call refreshView.
 * refreshView recomputes the columns from the top frame and rebuilds the breadcrumb bar, table,
 * viewer, columns, editors, listeners and fonts from scratch. Table column positions are shifted
 * by columnOffset, the count of leading id and index columns, and key presses are turned into
 * ViewCallbacks calls.
 */
package unnamed;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableBrowser extends Composite {
   /**
    * Receives every user command and model-change request this view raises, from key handling,
    * selection changes and cell edits.
    */
   protected final ViewCallbacks actionHandler;
   /**
    * Gives the default column name at construction, decides which types may set a column's type in
    * computeColumns, and is passed to each column's editing support.
    */
   protected final ValueAdapter schemaContext;
   /**
    * When null, rebuildTable uses DefaultEditorStrategy instead of DocumentEditorStrategy; it is
    * also passed to each column's editing support.
    */
   protected final CellEditorFactory editorFactory;
   /**
    * Number of leading non-field columns (id and/or index), 0 to 2, set by rebuildTable; table
    * column n shows columnNames[n - columnOffset].
    */
   protected int columnOffset = 0;
   protected final boolean multiSelect;
   /**
    * May be null, in which case no header sort listeners for fields are attached, applySort does
    * nothing and no sort indicator is shown.
    */
   protected final SortComparator comparator;
   /**
    * When true, computeColumns orders columns alphabetically through a TreeSet; otherwise columns
    * keep the order in which names were first seen across rows.
    */
   protected boolean sorted = false;
   /**
    * When set, rebuildTable adds no id column, and at stack depth one the defaultName column is
    * left out instead of being moved to the front.
    */
   protected boolean atRoot = false;
   protected boolean showHeader = true;
   protected boolean showImages = AppPreferences.instance.getShowTypeIconsTableView();
   /**
    * At stack depth one this column name is moved to the front; a focused child with this name
    * also makes buildKeyState stop before its last flags.
    */
   protected String defaultName = "";
   /**
    * Used by reselect to check that the shown document still exists and to reset the view;
    * pushArray replaces it with an empty group.
    */
   protected NamedGroup rootCollection = null;
   /**
    * Field column names in display order, rebuilt by each computeColumns call; rebuildTable,
    * attachEditors and the column lookups all read it.
    */
   protected ArrayList columnNames;
   /**
    * Maps a column name to a map from BsonType to the number of rows whose field had that type.
    */
   protected HashMap columnTypeCounts;
   /**
    * Maps a column name to the single type chosen for it from columnTypeCounts.
    */
   protected HashMap columnTypes;
   /**
    * Non-null only while addColumn refreshes the view, so that the new, still empty column appears
    * once.
    */
   protected String pendingColumn = null;

   /**
    * Navigation frames, with the root at index 0 and the shown frame last; each holds a
    * SortableRow as its value.
    */
   protected ArrayList nodeStack = new ArrayList();

   protected BreadcrumbBar breadcrumbs = null;
   protected Table table = null;
   protected ExtendedTableViewer viewer = null;

   /**
    * TableViewerColumns for the field columns only, in columnNames order; attachEditors pairs both
    * lists by position.
    */
   protected ArrayList columns = new ArrayList();
   protected Menu contextMenu = null;
   protected MenuListener menuListener = null;

   /**
    * Fonts derived from the table font in rebuildTable; disposeFonts frees the previous set before
    * new ones are made.
    */
   protected Font italicFont = null;
   protected Font boldFont = null;
   protected Font fontCopy = null;
   /**
    * Kept so that each rebuilt table gets the same focus listener again.
    */
   protected FocusListener focusListener = null;

   /**
    * Only stores collaborators and builds no widgets; the table first appears when setRoot or
    * pushArray calls refreshView.
    */
   public TableBrowser(Composite parent, ViewCallbacks actionHandler,
                       ValueAdapter schemaContext, CellEditorFactory editorFactory,
                       boolean multiSelect, SortComparator comparator) {
      super(parent, SWT.NONE);
      this.actionHandler = actionHandler;
      this.schemaContext = schemaContext;
      this.editorFactory = editorFactory;
      this.multiSelect = multiSelect;
      this.defaultName = schemaContext.getTypeName();
      this.comparator = comparator;
   }

   /**
    * Returns the SortableRow of the frame at offset, or null outside the stack, so popTo can ask
    * for the frame below the top even at depth one.
    */
   protected SortableRow getNode(int offset) {
      if (offset >= this.nodeStack.size() || offset  < 0) {
         return null;
      }
      return (SortableRow) ((BsonNode) this.nodeStack.get(offset)).getValue();
   }

   protected SortableRow nodeOf(BsonNode wrapper) {
      return (SortableRow) wrapper.getValue();
   }

   // Common access patterns
   public int getCurrentOffset() {
      // Frames that open a new container record offset as their own index plus one, and in-place
      // object frames copy their parent's offset, so this points just past the container frame; it
      // needs at least one frame because getNode returns null on an empty stack.
      return getNode(this.nodeStack.size() - 1).offset;
   }

   public List getNodes() {
      return this.nodeStack;
   }

   /**
    * Collects the frames from the current offset to the top, which are the in-place object frames
    * above the shown container. Example: root at offset 1 with frames a and b drilled in place
    * both copying offset 1 gives frames 1 and 2.
    */
   public List getCurrentElements() {
      List results = new ArrayList();
      int offset = this.getCurrentOffset();

      for (int n = offset; n < this.nodeStack.size(); n++) {
         results.add(this.nodeStack.get(n));
      }
      return results;
   }
   
   public ArrayValue getCurrentArray() {
      Object obj = getNode(this.nodeStack.size() - 1).value;
      if (obj instanceof ArrayValue) {
         return (ArrayValue) obj;
      }
      return null;
   }

   // Indexed when we are just one above an array or un-typed array layer
   protected boolean isIndexed() {
      // offset - 1 is the container frame itself. Example: after pushArray the only frame has
      // offset 1 and type ARRAY, so the view is indexed; a root collection frame has type
      // COLLECTION, so it is not.
      int offset = getCurrentOffset();

      if (offset == 0) {
         return false;
      }

      BsonType type = ((BsonNode) this.nodeStack.get(offset - 1)).getType();
      return type == BsonType.ARRAY || type == BsonType.UNSPECIFIED_ARRAY_ELEMENT;
   }

   // Typed array layer is different from indexed ...
   public boolean isArrayTyped() {
      // True only when the shown frame itself has type ARRAY, as pushed by pushArray or by
      // drilling into an array; the "$" frame is indexed but not typed.
      return ((BsonNode) this.nodeStack.get(
         this.nodeStack.size() - 1)).getType() == BsonType.ARRAY;
   }

   public boolean isInCollection() {
      SortableRow state = nodeOf((BsonNode) this.nodeStack.get(this.nodeStack.size() - 1));
      return state.value instanceof NamedGroup;
   }

   protected boolean isInArrayNode() {
      SortableRow state = nodeOf((BsonNode) this.nodeStack.get(this.nodeStack.size() - 1));
      return state.value instanceof ArrayValue;
   }

   // Find a document result row as it may have shifted
   protected int findRowIndex(DocumentNode doc) {
      // Stays 0 when the view is not a collection or no row matches, so callers then select the
      // first row.
      int index = 0;

      if (getNode(this.nodeStack.size() - 1).value instanceof NamedGroup) {

         int count = this.table.getItemCount();
         for (int n = 0; n < count; n++) {
            Object obj = this.table.getItem(n).getData();

            if (obj instanceof DocumentNode) {
               DocumentNode node = (DocumentNode) obj;

               // Rows are matched by equal getChildValue, not by identity, so a row is still found
               // after the group was reloaded with new node objects.
               if (node.getChildValue() != null && node.getChildValue().equals(doc.getChildValue())) {
                  index = n;
                  break;
               }
            }
         }
      }

      return index;
   }

   /**
    * Widths are stored in the top frame under the column name. The id and index columns use
    * the reserved keys "$-id-$" and "$-index-$". The map is cleared first so columns that have
    * since disappeared keep no width.
    */
   protected void saveColumnWidths() {
      // Must run before the stack or columnNames change, because names are paired with the columns
      // of the table still on screen.
      BsonNode current = (BsonNode) this.nodeStack.get(this.nodeStack.size() - 1);
      SortableRow item = nodeOf(current);
      item.extras.clear();
      int columns = this.table.getColumnCount();

      // Subtracts the index column from the leading columns to find whether an id column exists.
      // Example: columnOffset 2 and indexed gives 1, so the id width comes from column 0 and the
      // index width from column 1; columnOffset 1 and indexed gives 0, so only an index width is
      // stored.
      int idColumns = this.columnOffset - (isIndexed() ? 1 : 0);
      if (idColumns > 0 && columns > 0) {
         item.extras.put("$-id-$", new Integer(this.table.getColumn(0).getWidth()));
      }
      if (this.columnOffset > idColumns && columns > idColumns) {
         item.extras.put("$-index-$", new Integer(this.table.getColumn(idColumns).getWidth()));
      }
      // Field columns start after the leading columns, so column n maps to columnNames[n -
      // columnOffset].
      for (int n = this.columnOffset; n < columns; n++) {
         TableColumn column = this.table.getColumn(n);
         item.extras.put((String) this.columnNames.get(n - this.columnOffset),
            new Integer(column.getWidth()));
      }
   }

   /**
    * True when the focused cell of the first selected row holds an object or an array, which are
    * the two cases drillInto acts on.
    */
   public boolean canDrillDown() {
      BsonNode child = getSelectedChild();
      if (child == null) {
         return false;
      }

      if (child instanceof ObjectValue) {
         return true;
      }
      if (child instanceof ArrayValue) {
         return true;
      }
      return false;
   }

   /**
    * True only for an object child shown in a typed array, a collection or an array node;
    * canDrillDown also accepts arrays.
    */
   public boolean canOpenSelection() {
      BsonNode child = getSelectedChild();
      if (child == null) {
         return false;
      }

      if (child instanceof ObjectValue) {
         if (isArrayTyped()) {
            return true;
         }
         if (isInCollection()) {
            return true;
         }
         if (isInArrayNode()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Pushes one new frame for the focused child and rebuilds the view. duplicated (Shift+Enter in
    * handleKey) opens an object alone through an ObjectCursor instead of widening the current rows
    * to its fields. Column widths are saved first so that going back restores them.
    */
   public void drillInto(boolean duplicated) {
      BsonNode child = getSelectedChild();
      BsonNode selected = getSelectedNode();
      if (child == null || selected == null) {
         return;
      }
      BsonNode current = (BsonNode) this.nodeStack.get(this.nodeStack.size() - 1);
      SortableRow parent = nodeOf(current);
      SortableRow state = new SortableRow();
      int index = 0;
      int preselect = 0;
      saveColumnWidths();

      if (child == null) {
         // Don't do anything
      } else if (child instanceof ObjectValue) {
         SortState primary = new SortState();
         int selectionIndex;

         // Keeps the same array value but pushes a "$" frame with a new offset; as that frame has
         // type UNSPECIFIED_ARRAY_ELEMENT the view becomes indexed and the elements' object fields
         // become columns through collectColumns.
         if (isArrayTyped() && !duplicated) {
            state.name = "element objects (\"$\")";
            state.value = parent.value;
            state.offset = this.nodeStack.size() + 1;
            state.sortState = ((SortableRow) parent).sortState.copy();
            preselect = 1;
            primary = parent.sortState;
            selectionIndex = this.table.getSelectionIndex();
            // Distance of the selected row from the top of the viewport, restored after the
            // rebuild so the row keeps its screen position. Example: selection 30 and top index 25
            // give 5, so the top index later becomes the new selection minus 5.
            index = selectionIndex - this.table.getTopIndex();
            this.nodeStack.add(new BsonNode(current, "$",
               BsonType.UNSPECIFIED_ARRAY_ELEMENT, state));
         } else if (isArrayTyped() && duplicated) {
            // A cursor over the single selected object makes it the only row, which is why
            // selectionIndex is 0.
            ObjectCursor cursor = new ObjectCursor((ObjectValue) child);
            state.name = "element " + child.getName();
            state.value = cursor;
            state.offset = this.nodeStack.size() + 1;
            this.nodeStack.add(new BsonNode(current, child.getName(), BsonType.OBJECT, state));
            selectionIndex = 0;
         } else if (isInCollection() && duplicated) {
            ObjectCursor cursor = new ObjectCursor((ObjectValue) child);
            state.name = "{selected doc} " + child.getName();
            state.value = cursor;
            state.offset = this.nodeStack.size() + 1;
            this.nodeStack.add(new BsonNode(current, child.getName(), BsonType.OBJECT, state));
            selectionIndex = 0;
         } else if (isInArrayNode() && duplicated) {
            ObjectCursor cursor = new ObjectCursor((ObjectValue) child);
            state.name = "{element " + selected.getName() + "} " + child.getName();
            state.value = cursor;
            state.offset = this.nodeStack.size() + 1;
            this.nodeStack.add(new BsonNode(current, child.getName(), BsonType.OBJECT, state));
            selectionIndex = 0;
         } else {
            // In-place drill: the frame shares the parent's value and offset, so the same rows
            // stay and collectColumns resolves each row through this frame's name to show the
            // nested object's fields.
            state.name = child.getName();
            state.value = parent.value;
            state.offset = parent.offset;
            state.sortState = ((SortableRow) parent).sortState.copy();
            this.nodeStack.add(new BsonNode(current, child.getName(), BsonType.OBJECT, state));
            // The parent's sort becomes the secondary key and this frame's copy of it the primary
            // key, so rows keep their order on entry.
            primary = parent.sortState;
            if (isInArrayNode()) {
               preselect = 1;
            }
            selectionIndex = this.table.getSelectionIndex();
            index = selectionIndex - this.table.getTopIndex();
         }

         // Transfer id column width
         state.extras.put("$-id-$", new Integer(this.table.getColumn(0).getWidth()));
         
         if (this.comparator != null) {
            this.comparator.setPrimarySort(state.sortState);
            this.comparator.setSecondarySort(primary);
         }

         refreshView();
         this.viewer.selectCell(selectionIndex, preselect);
         this.table.setTopIndex(Math.max(0, this.table.getSelectionIndex() - index));
      } else if (child instanceof ArrayValue) {
         state.name = child.getName() + " (array)";
         if (isArrayTyped()) {
            state.name = "element " + state.name;
         } else {
            if (isInArrayNode()) {
               state.name = "{element " + selected.getName() + "} " + state.name;
            } else if (isInCollection()) {
               state.name = "{selected doc} " + state.name;
            }
         }
         state.value = child;
         state.offset = this.nodeStack.size() + 1;
         state.extras.put("$-id-$", new Integer(this.table.getColumn(0).getWidth()));
         state.sortState = ((SortableRow) parent).sortState.copy();
         this.nodeStack.add(new BsonNode(current, child.getName(), BsonType.ARRAY, state));
         // Sorts are cleared because a fresh array shows its elements in stored order.
         if (this.comparator != null) {
            this.comparator.setPrimarySort(null);
            this.comparator.setSecondarySort(null);
         }

         refreshView();
         this.viewer.selectCell(0, 0);
      } else {
         // don't do anything
      }
   }

   /**
    * Adds a typed array frame to the existing stack and marks the view as root level, so no id
    * column is built; the empty group placed in rootCollection holds no documents.
    */
   public void pushArray(ArrayDocument document) {
      SortableRow state = new SortableRow();
      state.name = "Array";
      // The element name is added to the breadcrumb only when it is non-empty, e.g. "Array(items)"
      // versus "Array".
      if (!Strings.isNullOrEmpty(document.getFirstElement().getName())) {
         state.name += "(" + document.getFirstElement().getName() + ")";
      }
      state.value = document.getFirstElement();
      state.offset = this.nodeStack.size() + 1;
      this.nodeStack.add(new BsonNode(
         document.getFirstElement().getName(), BsonType.ARRAY, state));
      this.rootCollection = new NamedGroup("");
      this.atRoot = true;
      if (this.comparator != null) {
         this.comparator.setPrimarySort(null);
         this.comparator.setSecondarySort(null);
      }

      // Launch a fresh view
      refreshView();
      this.viewer.selectCell(0, 0);
   }

   /**
    * Pops frames until target is the top frame, then rebuilds and puts the selection back near
    * where the user left. The selected row, focused column and viewport distance are read before
    * popping, since the rebuild destroys them. onto is the wanted stack size: target 2 leaves
    * three frames.
    */
   protected void popTo(int target, boolean fromRefresh) {
      boolean moved = false;
      int index = this.table.getSelectionIndex();
      int index2 = index;
      int column = getFocusColumn();
      int onto = target + 1;
      index2 -= this.table.getTopIndex();
      SortableRow base = getNode(this.nodeStack.size() - 1);
      String field = "";
      DocumentNode node = null;

      BsonNode current = getSelectedNode();
      if (current != null) {
         node = current.getDocument();
      }
      // Each pass overwrites field and node, so after the loop they describe the frame just above
      // target, the one the user is returning from.
      while (this.nodeStack.size() > onto) {
         base = getNode(this.nodeStack.size() - 1);
         field = ((BsonNode) this.nodeStack.get(this.nodeStack.size() - 1)).getName();
         if (base.value instanceof ArrayValue) {
            node = ((ArrayValue) base.value).getDocument();
         } else if (base.value instanceof ObjectCursor) {
            node = ((ObjectCursor) base.value).getObject().getDocument();
         }
         moved = true;
         this.nodeStack.remove(this.nodeStack.size() - 1);
      }

      // Nothing is rebuilt when no frame was popped, unless a refresh asked for a rebuild anyway.
      if (!(moved || fromRefresh == true)) {
         return;
      }

      if (this.comparator != null) {
         // The new top frame's sort is primary and the frame below supplies the secondary key;
         // getNode gives null at depth one, so the secondary sort is then cleared.
         this.comparator.setPrimarySort(getNode(this.nodeStack.size() - 1).sortState);
         base = getNode(this.nodeStack.size() - 2);
         if (base != null) {
            this.comparator.setSecondarySort(base.sortState);
         } else {
            this.comparator.setSecondarySort(null);
         }
      }

      refreshView();

      // In a collection the returned-from field's column is focused and the row of the document it
      // belonged to is selected, since sorting may have moved that row.
      if (isInCollection()) {
         if (!field.isEmpty()) {
            column = columnIndexOf(field);
         }
         if (node != null) {
            index = findRowIndex(node);
         }
         this.viewer.selectCell(index, column);
      } else if (isArrayTyped()) {
         this.viewer.selectCell(index, 2);
      } else {
         this.viewer.selectCell(0, 0);
      }
      // Re-applies the viewport distance measured before popping, clamped at 0.
      this.table.setTopIndex(Math.max(0, this.table.getSelectionIndex() - index2));
   }

   public void goBack() {
      // With fewer than two frames there is nothing to return to.
      if (this.nodeStack.size() < 2) {
         return;
      }
      popTo(this.nodeStack.size() - 2, false);
   }

   public boolean canGoBack() {
      return this.nodeStack.size() > 1;
   }

   /**
    * Re-resolves each frame from index 1 against a reloaded document by its stored path, then pops
    * back to the deepest frame that still resolves and rebuilds.
    */
   public void refreshFrom(DocumentNode doc) {
      SortableRow base = null;
      int index = 0;

      saveColumnWidths();
      for (index = 1; index < this.nodeStack.size(); index++) {
         base = getNode(index);
         // Collection frames need no re-resolving; they are simply passed over.
         if (base.value instanceof NamedGroup) {
            continue;
         } else if (base.value instanceof ArrayValue) {
            BsonNode marker = doc.resolveFrom(
               ((ArrayValue) base.value).getPathNodes(), 0);
            // A missing path or a value of another kind ends the walk, and that frame and every
            // frame above it are dropped.
            if (marker == null || (marker instanceof ArrayValue) == false) {
               break;
            }
            base.value = marker;
         } else if (base.value instanceof ObjectCursor) {
            ObjectCursor cursor = (ObjectCursor) base.value;
            BsonNode marker = doc.resolveFrom(
               cursor.getObject().getPathNodes(), 0);
            if (marker == null || (marker instanceof ObjectValue) == false) {
               break;
            }
            cursor.setObject((ObjectValue) marker);
         }
      }
      // Example: with four frames where frame 2 no longer resolves, index is 2 and frames 0 and 1
      // remain; if all resolve, index equals the stack size and no frame is popped, but
      // fromRefresh still forces the rebuild.
      popTo(index - 1, true);
   }

   public void setSorted(boolean sorted) {
      this.sorted = sorted;
      // refreshView reads the top frame, so nothing is rebuilt before a root exists.
      if (this.nodeStack.size() > 0) {
         refreshView();
      }
   }

   /**
    * Like the setters below, this only takes effect on the next refreshView.
    */
   public void setAtRoot(boolean value) {
      this.atRoot = value;
   }

   public void setDefaultName(String value) {
      this.defaultName = value;
   }

   public void setShowHeader(boolean value) {
      this.showHeader = value;
   }

   public void setAutoSize(boolean value) {
      this.showImages = value;
   }

   private void collectColumns(List objects, Set items) {
      // Rows are resolved through the in-place frames from the current offset, so nested drill-ins
      // contribute the nested object's fields.
      int parentOffset = getCurrentOffset();

      for (Object lobj : objects) {
         BsonNode mark = ((BsonNode) lobj).resolveFrom(
            this.nodeStack, parentOffset);
         // Rows whose path does not end in an object add no columns.
         if (mark == null || (mark instanceof ObjectValue) == false) {
            continue;
         }
         ObjectValue child = (ObjectValue) mark;
         List order = child.getFields();

         for (Object node : order) {
            BsonNode bnd = (BsonNode) node;
            items.add(bnd.getName());
            HashMap typeMap = (HashMap) this.columnTypeCounts.get(bnd.getName());
            if (typeMap == null) {
               typeMap = new HashMap();
               this.columnTypeCounts.put(bnd.getName(), typeMap);
            }

            // Example: if field a is one type in two rows and another in one row, its map ends as
            // counts 2 and 1, and computeColumns later picks the first type.
            Integer count = (Integer) typeMap.get(bnd.getType());
            if (count == null) {
               count = 1;
            } else {
               count += 1;
            }
            typeMap.put(bnd.getType(), count);
         }
      }
      
      // Add a pending column
      if (this.pendingColumn != null) {
         // The pending column gets a fresh map with a single STRING count, so it is typed as a
         // string.
         items.add(this.pendingColumn);
         HashMap typeMap = new HashMap();
         typeMap.put(BsonType.STRING, 1);
         this.columnTypeCounts.put(this.pendingColumn, typeMap);
      }
   }

   protected void computeColumns() {
      Set items = null;
      if (this.sorted) {
         items = new TreeSet();
      } else {
         items = new LinkedHashSet();
      }
      // Counts are rebuilt from scratch each time, so types follow the current data only.
      this.columnTypeCounts = new HashMap();
      Object obj = getNode(this.nodeStack.size() - 1).value;

      // Based on the current node context, aggregate columns
      if (obj instanceof NamedGroup) {
         NamedGroup group = (NamedGroup) obj;
         List children = group.getChildren();
         collectColumns(children, items);
      } else if (obj instanceof ArrayValue) {
         ArrayValue array = (ArrayValue) obj;
         // Elements of a typed array are shown under one column named "", whose type counts come
         // from the elements themselves.
         if (isArrayTyped()) {
            // Array elements share a single unnamed column
            items.add("");
            HashMap typeMap = new HashMap();
            columnTypeCounts.put("", typeMap);

            List elements = array.getElements();
            for (Object obj2 : elements) {
               BsonNode bnd = (BsonNode) obj2;
               Integer count = (Integer) typeMap.get(bnd.getType());
               if (count == null) {
                  count = 1;
               } else {
                  count += 1;
               }
               typeMap.put(bnd.getType(), count);
            }
         } else {
            collectColumns(array.getElements(), items);
         }
      } else if (obj instanceof ObjectCursor) {
         ObjectCursor cursor = (ObjectCursor) obj;
         collectColumns(cursor.asList(), items);
      }

      // Map back to a unique and manageable list of columns
      boolean blank = false;
      // Only at depth one is defaultName moved to the front; when atRoot is set it is removed and
      // not added back, so that column is left out.
      if (this.nodeStack.size() == 1) {
         blank = items.remove(this.defaultName);
         this.columnNames = new ArrayList(items);
         if (!this.atRoot && blank == true) {
            this.columnNames.add(0, this.defaultName);
         }
      } else {
         this.columnNames = new ArrayList(items);
      }

      this.columnTypes = new HashMap();
      for (String columnName : (ArrayList<String>) this.columnNames) {
         HashMap typeMap = (HashMap) this.columnTypeCounts.get(columnName);
         if (typeMap == null) {
            this.columnTypes.put(columnName, BsonType.STRING);
            continue;
         }

         BsonType bestType = null;
         int bestCount = 0;

         for (Object obj2 : typeMap.keySet()) {
            BsonType type = (BsonType) obj2;
            // Types the schema context rejects cannot decide a column's type.
            if (!this.schemaContext.accepts("", type)) {
               continue;
            }
            Integer count = (Integer) typeMap.get(type);
            // Strict greater-than keeps the first type found on a tie, and HashMap iteration order
            // decides which that is.
            if (count > bestCount) {
               bestType = type;
               bestCount = count;
            }
         }
         // Columns with no counts or no accepted type fall back to STRING.
         if (bestType != null) {
            this.columnTypes.put(columnName, bestType);
         } else {
            this.columnTypes.put(columnName, BsonType.STRING);
         }
      }
   }
   
   public void addColumn(String name) {
      // Names that already have a column are refused with a message, so an existing column's type
      // counts are never overwritten.
      if (this.columnTypes.containsKey(name)) {
         MessageDialog.openInformation(
            getShell(), "Add Table Column", "Key already exists");
         return;
      }
      BsonNode node = getSelectedNode();
      this.pendingColumn = name;
      int row = this.table.getSelectionIndex();
      // The refresh sees pendingColumn and adds the empty column; clearing it afterwards means a
      // later refresh drops the column unless some row has gained that field.
      this.refreshView();
      this.pendingColumn = null;
      
      // With nothing selected no cell is focused; otherwise the new column is focused on the row
      // that was selected.
      if (node != null) {
         int columnIndex = columnIndexOf(name);
         this.viewer.selectCell(row, columnIndex);
      }
   }
   
   /**
    * Rebuilds every widget for the current frame; computeColumns must have run first because
    * columns are made from columnNames.
    */
   protected void rebuildTable() {

      if (this.breadcrumbs != null) {
         this.breadcrumbs.dispose();
         this.breadcrumbs = null;
      }
      // The dispose listener is added only on the first build, since this composite itself is
      // never replaced.
      boolean firstBuild = this.table == null;
      if (this.table != null) {
         this.table.dispose();
         this.viewer = null;
      }

      GridLayout layout = new GridLayout(1, false);
      layout.marginWidth = 0;
      layout.marginRight = 0;
      layout.marginLeft = 0;
      layout.marginHeight = 0;
      layout.marginBottom = 0;
      layout.marginTop = 0;
      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 0;
      this.setLayout(layout);

      // One breadcrumb per frame, root first, each with the icon for its frame type.
      if (this.showHeader) {
         this.breadcrumbs = new BreadcrumbBar(this, new RowActionListener(this));
         this.breadcrumbs.setLayoutData(
            new GridData(SWT.FILL, SWT.CENTER, true, false));
         for (Object node : this.nodeStack) {
            SortableRow state = nodeOf((BsonNode) node);
            this.breadcrumbs.push(state.name,
               BsonTypeColumnLabelProvider.iconFor(((BsonNode) node).getType()));
         }
      }

      int style = SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION;
      if (this.multiSelect) {
         style |= SWT.MULTI;
      } else {
         style |= SWT.SINGLE;
      }
      this.table = new Table(this, style);
      this.table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      this.viewer = new ExtendedTableViewer(this.table);
      this.table.addListener(SWT.EraseItem, new TableEventHandler(this));
      
      if (this.focusListener != null) {
         this.table.addFocusListener(this.focusListener);
      }

      // Add columns and set their primary label providers.
      this.columns.clear();
      SortableRow state = getNode(this.nodeStack.size() - 1);
      // An id column is added below the root unless the view is marked as root level; it is
      // sortable only when the rows are collection documents.
      if (this.nodeStack.size() > 1 && this.atRoot == false) {
         this.columnOffset = 1;
         TableViewerColumn column = new TableViewerColumn(this.viewer, SWT.NONE);
         TableColumn tcol = column.getColumn();
         tcol.setText("{Document id}");
         if (state.extras.containsKey("$-id-$")) {
            Integer value = (Integer) state.extras.get("$-id-$");
            tcol.setWidth(value.intValue());
         } else {
            tcol.setWidth(125);
         }
         IdLabelProvider2 provider = new IdLabelProvider2(this);

         column.setLabelProvider(provider);
         if (isInCollection()) {
            tcol.addSelectionListener(new IdSortHandler(this,
               state, tcol));
         }
      } else {
         this.columnOffset = 0;
      }
      boolean isArrayNode = isArrayTyped();
      // The index column comes after any id column, so columnOffset ends at 2 when both exist.
      if (isIndexed()) {
         this.columnOffset++;
         TableViewerColumn column = new TableViewerColumn(this.viewer, SWT.NONE);
         TableColumn tcol = column.getColumn();
         tcol.setAlignment(SWT.RIGHT);
         tcol.setText("[Index]");
         if (state.extras.containsKey("$-index-$")) {
            Integer value = (Integer) state.extras.get("$-index-$");
            tcol.setWidth(value.intValue());
         } else {
            tcol.setWidth(45);
         }
         IndexLabelProvider provider = new IndexLabelProvider(this);
         column.setLabelProvider(provider);
         tcol.addSelectionListener(new IndexSortHandler(this, state, tcol));
      }

      for (String name : (ArrayList<String>) this.columnNames) {
         TableViewerColumn column = new TableViewerColumn(this.viewer, SWT.NONE);
         TableColumn tcol = column.getColumn();
         tcol.setText(Escapers.javaEscaper.escape(name));
         if (state.extras.containsKey(name)) {
            Integer value = (Integer) state.extras.get(name);
            tcol.setWidth(value.intValue());
         } else {
            // The single column of a typed array fills the client width minus the default id and
            // index widths and 10, but never under 125. Example: client width 600 gives 420.
            if (isArrayNode) {
               tcol.setWidth(Math.max(this.getClientArea().width - 125 - 45 - 10, 125));
            } else {
               tcol.setWidth(125);
            }
         }
         ColumnLabelProvider2 provider = new ColumnLabelProvider2(this, isArrayNode, name);
         column.setLabelProvider(provider);
            
         // Typed arrays sort by element, collections and array nodes by field; a frame showing a
         // single cursor object gets no field sort listener.
         if (isArrayTyped()) {
            tcol.addSelectionListener(new ObjectSortHandler(this, state, tcol));
         } else if (this.comparator != null && (isInCollection() || isInArrayNode())) {
            tcol.addSelectionListener(new ColumnSortListener(this,
               state, name, tcol));
         }
         this.columns.add(column);
      }

      this.viewer.setContentProvider(new TableContentProvider(this.viewer));
      this.viewer.setComparator(comparator);
      this.table.setLinesVisible(true);
      this.table.setHeaderVisible(true);

      // All the event handlers
      attachEditors();
      this.table.addMouseListener(new DoubleClickListener(this));
      this.table.addKeyListener(new TableKeyHandler(this));
      this.table.addSelectionListener(new TableSelectionHandler(this));
      int ops = DND.DROP_MOVE | DND.DROP_COPY;
      Transfer[] transfers = new Transfer[]{TextTransfer.getInstance()};
      this.viewer.addDragSupport(ops, transfers,
         new TableDragHandler(this));

      // Add the context menu per table
      this.contextMenu = new Menu(this.table);
      this.table.setMenu(this.contextMenu);
      if (this.menuListener != null) {
         this.contextMenu.addMenuListener(this.menuListener);
      }

      // Fonts from the previous table are freed before new ones are derived from the new table's
      // font.
      disposeFonts();
      // setStyle replaces the whole style, so bold and italic are each applied alone.
      FontData[] data = this.table.getFont().getFontData();
      for (FontData d : data) {
         d.setStyle(SWT.BOLD);
      }
      this.boldFont = new Font(getDisplay(), data);

      data = this.table.getFont().getFontData();
      for (FontData d : data) {
         d.setStyle(SWT.ITALIC);
      }
      this.italicFont = new Font(getDisplay(), data);

      // A second, separate italic font is made from the same font data.
      this.fontCopy = new Font(getDisplay(), data);

      layout(true);
      if (firstBuild) {
         this.addDisposeListener(new DisposeHandler2(this));
      }

      // Enable cell focus highlighting and editor activation
      FocusCellColorHighlighter chooser = new FocusCellColorHighlighter(this.viewer);
      TableViewerFocusCellManager focusManager = new TableViewerFocusCellManager(this.viewer, chooser);
      this.viewer.setFocusCellManager(focusManager);
      ColumnViewerEditorActivationStrategy activationSupport = null;
      // The activation strategy depends on whether an editor factory was given.
      if (this.editorFactory != null) {
         activationSupport = new DocumentEditorStrategy(this, this.viewer);
      } else {
         activationSupport = new DefaultEditorStrategy(this, this.viewer);
      }
      TableViewerEditor.create(this.viewer, focusManager, activationSupport, 40);
   }

   /**
    * Called from header clicks; only the primary sort changes, so a secondary key set on entry is
    * kept.
    */
   protected void applySort(SortableRow state,
                            TableColumn tcol, SortKeyType type) {
      if (this.comparator == null) {
         return;
      }
      // Switching to another key type resets the direction to 0, so the first click on a new key
      // always starts from nextDirection(0).
      if (state.sortState.keyType != type) {
         state.sortState.direction = 0;
      }
      state.sortState.keyType = type;
      state.sortState.direction = SortComparator.nextDirection(
         state.sortState.direction);
      this.comparator.setPrimarySort(state.sortState);
      this.table.setSortDirection(state.sortState.direction);
      this.table.setSortColumn(tcol);
      // refresh re-sorts the current rows without rebuilding the table.
      this.viewer.refresh();
   }

   /**
    * Maps shortcuts to ViewCallbacks calls guarded by flags from buildKeyState; doit is cleared
    * only when a key is handled, so other keys still reach the table. MOD1 is the platform's main
    * modifier key.
    */
   protected void handleKey(KeyEvent ev) {
      MenuState state = buildKeyState();

      // Ctrl+R refreshes; with Shift it calls onDocumentInserted, but only when pasteEnabled is
      // set.
      if (ev.keyCode == 'r' && (ev.stateMask & SWT.MOD1) > 0) {
         if ((ev.stateMask & SWT.SHIFT) > 0) {
            if (state.pasteEnabled) {
               ev.doit = false;
               actionHandler.onDocumentInserted();
            }
         } else {
            ev.doit = false;
            actionHandler.refresh();
         }
      } else if (ev.keyCode == SWT.F5) {
         ev.doit = false;
         actionHandler.refresh();
      } else if (ev.keyCode == 'k' && (ev.stateMask & SWT.MOD1) > 0) {
         if (state.renameEnabled) {
            ev.doit = false;
            actionHandler.onViewReloaded();
         } else if (state.duplicateEnabled) {
            ev.doit = false;
            actionHandler.onViewClosed();
         } else if (state.openEnabled) {
            ev.doit = false;
            actionHandler.onNodeExpanded();
         }
      } else if (ev.keyCode == SWT.F2 && (ev.stateMask & SWT.SHIFT) > 0) {
         if (state.viewEnabled) {
            ev.doit = false;
            actionHandler.onNodeCollapsed();
         }
      } else if (ev.keyCode == 'e' && (ev.stateMask & SWT.MOD1) > 0) {
         if (state.openEnabled) {
            ev.doit = false;
            actionHandler.editSelection();
         } else if (state.saveEnabled) {
            ev.doit = false;
            actionHandler.onViewOpened();
         }
      } else if (ev.keyCode == SWT.CR) {
         if (state.closeEnabled || state.findEnabled) {
            ev.doit = false;
            drillInto((ev.stateMask & SWT.SHIFT) > 0);
         }
      } else if (ev.keyCode == SWT.BS) {
         if (state.replaceEnabled) {
            ev.doit = false;
            goBack();
         }
      } else if (ev.keyCode == 'c' && (ev.stateMask & SWT.MOD1) > 0) {
         if (state.selectAllEnabled || state.undoEnabled) {
            ev.doit = false;
            if ((ev.stateMask & SWT.SHIFT) > 0) {
               actionHandler.ensureVisible();
            } else {
               actionHandler.setReadOnly((ev.stateMask & SWT.ALT) == 0);
            }
         }
      } else if (ev.keyCode == SWT.DEL) {
         if ((ev.stateMask & SWT.SHIFT) > 0) {
            if (state.expandEnabled) {
               ev.doit = false;
               actionHandler.deleteDocument();
            }
         } else if (state.exportEnabled) {
            ev.doit = false;
            actionHandler.onNodeRenamed();
         } else if (state.moveEnabled) {
            ev.doit = false;
            actionHandler.onNodeRenamed();
         } else if (state.copyRangeEnabled) {
            ev.doit = false;
            actionHandler.deleteSelection();
         }
      } else if (ev.keyCode == 'j' && (ev.stateMask & SWT.MOD1) > 0) {
         if (state.collapseEnabled) {
            ev.doit = false;
            actionHandler.onTextSelectionChanged();
         }
      } else if (ev.keyCode == 'v' && (ev.stateMask & SWT.MOD1) > 0) {
         ev.doit = false;
         actionHandler.pasteSelection();
      } else if (ev.keyCode == 'a' && (ev.stateMask & SWT.MOD1) > 0) {
         // Ctrl+A leaves doit unchanged, so the table also receives the key.
         selectAll();
      } else if (ev.keyCode == 'u' && (ev.stateMask & SWT.MOD1) > 0) {
         ev.doit = false;
         actionHandler.expandSelected(false);
      } else if (ev.keyCode == SWT.F8) {
         ev.doit = false;
         actionHandler.collapseSelected(false);
      }
   }
   
   public Table getTable() {
      return table;
   }

   /**
    * Builds the flags read by handleKey from the selection and the focused cell. A multi-row
    * selection sets only three flags; a single selection sets them from the selected row, the
    * focused child and the navigation checks.
    */
   MenuState buildKeyState() {
      MenuState state = new MenuState();
      boolean multiSelect = isMultiSelection();

      state.hasDocuments = this.table.getItemCount() > 0;

      if (multiSelect) {
         state.copyEnabled = true;
         state.copyRangeEnabled = true;
         state.undoEnabled = true;
      } else {
         state.copyEnabled = true;
         if (isInCollection()) {
            state.cutEnabled = true;
         }

         BsonNode parentNode = getSelectedNode();
         BsonNode childNode = getSelectedChild();
         String childName = getFocusColumnName();

         if (parentNode != null) {
            state.expandEnabled = true;
            state.collapseEnabled = true;
            state.pasteEnabled = true;
         }

         // saveEnabled marks a selected row whose focused field column has no value in that row.
         if (childNode == null && parentNode != null && !childName.isEmpty()) {
            state.saveEnabled = true;
         }

         if (childNode != null) {
            state.openEnabled = true;
            state.selectAllEnabled = true;
         }

         if (childNode != null && !childNode.isArrayElement()) {
            state.viewEnabled = true;
         }

         // renameEnabled and duplicateEnabled are always opposites, split by whether the view is a
         // typed array.
         state.renameEnabled = !isArrayTyped();
         state.duplicateEnabled = !state.renameEnabled;

         state.closeEnabled = canDrillDown();
         state.findEnabled = canOpenSelection();
         state.replaceEnabled = canGoBack();

         if (childNode != null) {
            // A child named like defaultName returns early, leaving exportEnabled, moveEnabled and
            // sortEnabled false.
            if (childNode.getName().equals(this.defaultName)) {
               return state;
            }
            if (childNode.isArrayElement()) {
               state.exportEnabled = true;
            } else {
               state.moveEnabled = true;
            }
            state.sortEnabled = (childNode.getType() == BsonType.OBJECT_ID ||
                  childNode.getType() == BsonType.DBREF);
         }
      }

      return state;
   }

   /**
    * Pairs columnNames[n] with columns[n]; both are filled in the same loop order in rebuildTable,
    * so the lists match in length and order.
    */
   protected void attachEditors() {
      int n = 0;
      int offset = this.getCurrentOffset();

      for (String columnName : (ArrayList<String>) this.columnNames) {
         TableViewerColumn column = (TableViewerColumn) this.columns.get(n);

         column.setEditingSupport(new ColumnEditingSupport(this,
            this.schemaContext, this.editorFactory, columnName, nodeStack, offset));
         n++;
      }
   }

   /**
    * Returns null for a name that is not a current column.
    */
   public BsonType getColumnType(String columnName) {
      return (BsonType) this.columnTypes.get(columnName);
   }

   protected void disposeFonts() {
      if (this.boldFont != null) {
         this.boldFont.dispose();
      }
      if (this.italicFont != null) {
         this.italicFont.dispose();
      }
      if (this.fontCopy != null) {
         this.fontCopy.dispose();
      }
   }

   /**
    * Replaces the whole stack with one root frame, dropping any drill-ins. Column widths are saved
    * only when the root frame was shown, and its width map is carried over so root columns keep
    * their widths.
    */
   public void setRoot(NamedGroup root) {
      this.rootCollection = root;

      if (this.nodeStack.size() == 1) {
         saveColumnWidths();
      }
      SortableRow current = getNode(0);
      this.nodeStack = new ArrayList();

      String name = root.getName();
      // The fallback name is used only for the breadcrumb; the node keeps the group's own name.
      if (name == null || name.isEmpty()) {
         name = "Root Level";
      }

      SortableRow state = new SortableRow(name, root, 1);
      if (current != null) {
         state.extras = current.extras;
      }
      this.nodeStack.add(new BsonNode(root.getName(), BsonType.COLLECTION, state));
      if (this.comparator != null) {
         this.comparator.setPrimarySort(null);
         this.comparator.setSecondarySort(null);
      }

      // Launch our fresh view
      refreshView();
   }

   /**
    * Columns must be computed before the table is rebuilt, because rebuildTable reads columnNames.
    * The sort indicator then finds the id column at 0 and the index column last before the fields.
    */
   protected void refreshView() {
      computeColumns();
      rebuildTable();
      SortableRow state = getNode(this.nodeStack.size() - 1);
      int index = -1;

      // Example: with an id and an index column, columnOffset is 2, so an ARRAY_INDEX sort marks
      // column 1; a FIELD sort on a name no longer shown yields -1 and no indicator.
      switch (state.sortState.keyType) {
         case FIELD:
            index = columnIndexOf(state.sortState.fieldName);
            break;
         case ID_FIELD:
            index = 0;
            break;
         case ARRAY_INDEX:
            index = this.columnOffset - 1;
            break;
         default:
            break;
      }
      if (index >= 0 && this.comparator != null) {
         TableColumn column = this.table.getColumn(index);
         this.table.setSortColumn(column);
         this.table.setSortDirection(state.sortState.direction);
      }

      Object value = state.value;
      // The top frame's value becomes the viewer input, so the content provider lists rows from
      // it.
      this.viewer.setInput(value);
      // On macOS the table is also packed and the parent redrawn, with a deferred layout pass
      // queued.
      if (OperatingSystem.isMac()) {
         this.table.pack();
         this.table.getParent().redraw();
         this.table.getDisplay().asyncExec(() -> this.table.getParent().layout(true, true));
      }
      this.table.setFocus();
   }

   public Menu getContextMenu() {
      return this.contextMenu;
   }

   public void setMenuListener(MenuListener listener) {
      this.menuListener = listener;
      if (this.contextMenu != null) {
         this.contextMenu.addMenuListener(listener);
      }
   }

   public TableViewer getViewer() {
      return this.viewer;
   }

   /**
    * Re-shows the view after a document changed. In a collection it keeps the selected row and
    * focused column, finding the document's row again. Otherwise, if the root no longer holds the
    * shown document, it drops frames back to the collection level.
    */
   public void reselect(DocumentNode node) {
      SortableRow state = (SortableRow) ((BsonNode)
         this.nodeStack.get(this.nodeStack.size() - 1)).getValue();
      int index = 0;
      int column = 0;

      if (state.value instanceof NamedGroup) {
         index = this.table.getSelectionIndex();
         column = getFocusColumn();
         // The column is read before refreshView because the rebuild discards the focus cell.
         refreshView();
         if (node != null) {
            index = findRowIndex(node);
         }
         this.viewer.selectCell(index, column);
      } else {
         Object documentValue = null;

         if (state.value instanceof ObjectCursor) {
            ObjectCursor cursor = (ObjectCursor) state.value;
            documentValue = cursor.getObject().getDocumentValue();
         } else if (state.value instanceof ArrayValue) {
            ArrayValue array = (ArrayValue) state.value;
            documentValue = array.getDocumentValue();
         } else {
            // Any other kind of top frame resets to the root and selects the first cell.
            setRoot(this.rootCollection);
            this.viewer.selectCell(0, 0);
         }

         // Reset to the collection level when the document is gone
         if (this.rootCollection.findByKey(documentValue) == null) {
            // Frames are removed until a collection frame is on top or only the root remains.
            while (this.nodeStack.size() > 1) {
               state = (SortableRow) ((BsonNode)
                  this.nodeStack.get(this.nodeStack.size() - 1)).getValue();

               if (state.value instanceof NamedGroup) {
                  break;
               }
               this.nodeStack.remove(this.nodeStack.size() - 1);
            }
            refreshView();
            this.viewer.selectCell(0, 0);
         }
      }
   }

   /**
    * Refreshes cells for a changed value without rebuilding the table; before the first build
    * there is no viewer and nothing is done.
    */
   public void updateItem(BsonNode valueForTextBox) {
      if (valueForTextBox == null) {
         return;
      }

      if (this.viewer != null) {
         Object obj = getNode(this.nodeStack.size() - 1).value;

         // Force refresh of data in the cell
         if (isIndexed()) {
            BsonNode search = valueForTextBox.findArrayElement();
            if (search != null) {
               this.viewer.update(search, null);
            }
            this.viewer.refresh(valueForTextBox, true, true);
         } else if (obj instanceof ObjectCursor) {
            ObjectCursor cursor = (ObjectCursor) obj;
            // A cursor view has one row, the object itself.
            this.viewer.update(cursor.getObject(), null);
         } else {
            // Other views have documents as rows, so the changed value's document is updated.
            this.viewer.update(valueForTextBox.getDocument(), null);
         }
      }
   }

   public void onModelChanged(BsonNode parent, ChangeType type) {
      boolean editing = false;
      // Value edits and field removals keep the columns unchanged and only update cells; any other
      // change may add or remove columns, so the view is rebuilt with focus and scroll kept.
      switch (type) {
         case VALUE_EDITED:
         case FIELD_REMOVED:
            editing = true;
            break;
      }
      if (editing) {
         updateItem(parent);
      } else {
         int column = getFocusColumn();
         int scroll = this.table.getTopIndex();

         saveColumnWidths();
         refreshView();
         int index = getSelectedRowIndex();
         // When the rebuilt table has no usable selection, the row is found again by the changed
         // node's document.
         if (index == -1) {
            index = findRowIndex(parent.getDocument());
         }
         viewer.selectCell(index, column);
         this.table.setTopIndex(scroll);
      }
   }

   /**
    * Returns -1 when no cell has focus.
    */
   protected int getFocusColumn() {
      ViewerCell cell = this.viewer.getColumnViewerEditor().getFocusCell();
      if (cell != null) {
         return cell.getColumnIndex();
      }
      return -1;
   }

   /**
    * Works out the selected row's index for reselecting after a rebuild, using the last selected
    * item.
    */
   protected int getSelectedRowIndex() {
      // A cursor view always has a single row.
      if (getNode(this.nodeStack.size() - 1).value instanceof ObjectCursor) {
         return 0;
      }
      TableItem[] items = this.table.getSelection();
      if (items == null || items.length == 0) {
         return -1;
      }
      if ((items[items.length - 1].getData() instanceof BsonNode) == false) {
         return -1;
      }
      if (getNode(this.nodeStack.size() - 1).value instanceof NamedGroup) {
         return findRowIndex(((BsonNode) items[items.length - 1].getData()).getDocument());
      }
      if (getNode(this.nodeStack.size() - 1).value instanceof ObjectCursor) {
         return 0;
      }
      // In an array view the index is the element's position in the array.
      if (getNode(this.nodeStack.size() - 1).value instanceof ArrayValue) {
         return ((ArrayValue) getNode(this.nodeStack.size() - 1).value).indexOfElement((BsonNode) items[items.length - 1].getData());
      }
      return -1;
   }

   /**
    * Returns the first selected row's node, or null when the table is missing, disposed or nothing
    * is selected.
    */
   public BsonNode getSelectedNode() {
      if (this.table == null || this.table.isDisposed()) {
         return null;
      }
      TableItem[] items = this.table.getSelection();
      if (items == null || items.length < 1) {
         return null;
      }
      if (items[0].getData() instanceof BsonNode == false) {
         return null;
      }
      return (BsonNode) items[0].getData();
   }

   /**
    * Combines the first selected row with the focused column to find the value shown in that cell.
    */
   public BsonNode getSelectedChild() {
      if (this.table == null || this.table.isDisposed()) {
         return null;
      }
      TableItem[] items = this.table.getSelection();
      if (items == null || items.length < 1) {
         return null;
      }
      if (items[0].getData() instanceof BsonNode == false) {
         return null;
      }
      String name = getFocusColumnName();
      return findChild((BsonNode) items[0].getData(), name);
   }

   /**
    * Returns each selected row's document once, in selection order; rows of the same document are
    * merged.
    */
   public List getSelectedDocuments() {
      List selectedDocuments = new ArrayList();

      LinkedHashSet roots = new LinkedHashSet();

      TableItem items[] = this.table.getSelection();
      if (items == null) {
         return selectedDocuments;
      }

      for (int n = 0; n < items.length; n++) {
         if (items[n].getData() instanceof BsonNode) {
            DocumentNode root = ((BsonNode) items[n].getData()).getDocument();
            if (!roots.contains(root)) {
               roots.add(root);
               selectedDocuments.add(root);
            }
         }
      }

      return selectedDocuments;
   }

   public List getSelectedNodes() {
      List selectedNodes = new ArrayList();

      TableItem items[] = this.table.getSelection();
      if (items == null) {
         return selectedNodes;
      }

      for (int n = 0; n < items.length; n++) {
         if (items[n].getData() instanceof BsonNode) {
            selectedNodes.add((BsonNode) items[n].getData());
         }
      }

      return selectedNodes;
   }

   public int getSelectionCount() {
      return this.table.getSelectionCount();
   }

   public boolean isMultiSelection() {
      TableItem items[] = this.table.getSelection();
      if (items == null) {
         return false;
      }
      return items.length > 1;
   }

   /**
    * Resolves a row through the in-place frames, then picks the named field of the resulting
    * object, or the element of an array by its column name.
    */
   protected BsonNode findChild(BsonNode node, String childName) {
      if (node == null) {
         return null;
      }
      int offset = getCurrentOffset();

      // First we might have to resolve a path
      BsonNode mark = node.resolveFrom(this.nodeStack, offset);
      if (mark == null) {
         return null;
      }

      // Typed arrays show the element itself
      if (isArrayTyped()) {
         return mark;
      }

      if (mark instanceof ObjectValue) {
         return mark.getChild(childName);
      } else if (mark instanceof ArrayValue) {
         ArrayValue array = (ArrayValue) mark;
         return array.getElementByIndexName(childName);
      }
      return null;
   }

   /**
    * Returns "" when no cell has focus or an id or index column has focus.
    */
   public String getFocusColumnName() {
      ViewerCell cell = this.viewer.getColumnViewerEditor().getFocusCell();
      if (cell == null) {
         return "";
      }
      int n = cell.getColumnIndex() - this.columnOffset;

      if (n < 0 || n >= this.columnNames.size()) {
         return "";
      }
      return (String) this.columnNames.get(n);
   }

   /**
    * Example: with columnOffset 2 and columns [a, b], "b" gives 3; an unknown name gives -1.
    */
   protected int columnIndexOf(String name) {
      int n = 0;

      for (String value : (ArrayList<String>) this.columnNames) {
         if (value.equals(name)) {
            return n + this.columnOffset;
         }
         n++;
      }
      return -1;
   }

   /**
    * Selects all content of the shown frame: every group child, every array element, or the
    * cursor's single object, then scrolls to it and notifies the handler.
    */
   public void selectAll() {
      SortableRow state = getNode(this.nodeStack.size() - 1);
      StructuredSelection select = null;

      if (state.value instanceof NamedGroup) {
         NamedGroup group = (NamedGroup) state.value;
         select = new StructuredSelection(group.getChildren());
      } else if (state.value instanceof ArrayValue) {
         ArrayValue array = (ArrayValue) state.value;
         select = new StructuredSelection(array.getElements());
      } else if (state.value instanceof ObjectCursor) {
         ObjectCursor cursor = (ObjectCursor) state.value;
         select = new StructuredSelection(cursor.getObject());
      }
      if (select != null) {
         this.viewer.setSelection(select, true);
         actionHandler.selectionChanged();
      }
   }

   /**
    * Selects one node, scrolls it into view and tells the handler that the selection changed.
    */
   public void selectNode(BsonNode child) {
      StructuredSelection selection = new StructuredSelection(child);
      this.viewer.setSelection(selection, true);
      
      this.actionHandler.selectionChanged();
   }

   /**
    * The listener is added to the current table now and kept so rebuildTable adds it to later
    * tables.
    */
   public void setFocusListener(FocusListener listener) {
      this.focusListener = listener;
      if (this.table != null) {
         this.table.addFocusListener(listener);
      }
   }

   /**
    * Renames the root frame and its breadcrumb in place without rebuilding the view.
    */
   void setRootName(String newName) {
      if (this.nodeStack.size() > 0) {
         getNode(0).name = newName;
         if (this.breadcrumbs != null) {
            this.breadcrumbs.setNameAt(0, newName);
            this.breadcrumbs.show();
         }
      }
   }
   
   public void fireValueChange(BsonNode node,
         BsonType type, Object value) {
      this.actionHandler.handleNodeAction(node, type, value);
   }

   /**
    * Forwards to the handler, limited to the current document by SearchScope.CURRENT_DOCUMENT.
    */
   public void fireAddChild(BsonNode child, List pathNodes, int startIndex,
         String name, BsonType type, Object value) {
      this.actionHandler.loadChildren(child, pathNodes, startIndex,
         name, type, value, SearchScope.CURRENT_DOCUMENT);
   }
}
