/*
 * An SWT composite wrapping a JFace SourceViewer whose features are chosen by a bit-flag value
 * given to the constructor: content-assist or syntax partitioning, a collapsible find/replace bar
 * above the text, an undo manager, and read-only mode. The constructor builds the optional search
 * bar first, then the viewer, document, font, listeners and a context menu; buildContextMenu fills
 * a menu with items whose enabled states reflect the editor at that moment. Key presses on the
 * text widget reach handleKeyPressed through EditorKeyAdapter, which maps shortcuts to select all,
 * clipboard, search, replace, undo and redo. findText keeps a searchFromStart flag, so the first
 * search after resetSearchStart begins at offset 0 and later ones step from the current selection,
 * wrapping once. In syntax mode, zero-width spaces are stripped from the clipboard after cut and
 * copy and stepped over by the arrow keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SearchableEditor extends Composite {
	/**
	 * Character stripped from copied and cut text and skipped by the arrow keys when syntax mode
	 * is on.
	 */
	private static final String ZERO_WIDTH_SPACE = "\u200B";

   /**
    * Distinct bits that are ORed into the flags argument; for example FLAG_CONTENT_ASSIST |
    * FLAG_SEARCH_BAR = 5 gives content assist plus a search bar, editable, without undo.
    */
   public static final int FLAG_CONTENT_ASSIST = 1;
   public static final int FLAG_SYNTAX_MODE = 2;
   public static final int FLAG_SEARCH_BAR = 4;
   public static final int FLAG_UNDO = 8;
   public static final int FLAG_READ_ONLY = 16;
   
	final SourceViewer viewer;
	
	private IDocument document = null;
	protected Composite searchBar = null;
	protected Composite searchOptionsBar = null;
	protected Text findText = null;
	protected Label findMessageLabel;
	protected GridData searchBarData;
	protected Button matchCaseButton = null;
	
	protected Composite replaceBar;
	protected Text replaceText = null;
	protected Composite replaceButtons;
	protected Button replaceButton = null;
	protected Button replaceAllButton = null;
	protected GridData replaceBarData;
	
   Menu contextMenu;
   /**
    * Fixed at construction, so the has/is feature queries below always return the same answer for
    * the lifetime of the widget.
    */
   private final int flags;
   final boolean isMac;
   /**
    * Optional callback run after the select-all shortcut has selected the whole text; it may be
    * null.
    */
   Runnable action;
	
	
	public SearchableEditor(Composite parent, int style, int flags){
	   this(parent, style, flags, null, null);
	}
	
	  public SearchableEditor(Composite parent, int style, int flags, IContentAssistProcessor contentAssistent) {
		    this(parent, style, flags, contentAssistent, null);
		  }

	  /**
	   * All three constructors end here. Widgets are created in order: the search bar rows, then
	   * the viewer below them, so the grid layout stacks them top to bottom.
	   */
	  public SearchableEditor(Composite parent, int style, int flags, IContentAssistProcessor contentAssistent, Runnable action) {
		    super(parent, style);
		    this.flags = flags;
		    this.action = action;
		    this.isMac = OperatingSystem.isMac();
		    
		    
			SyntaxHighlighter configuration = null;
			IDocumentPartitioner partitioner = null;

		    // Content assist takes precedence: if both the content-assist and syntax flags are
		    // set, only the content-assist configuration and partitioner are used. With neither
		    // flag set, the viewer stays unconfigured and the document has no partitioner.
		    if (hasContentAssist()) {
				configuration = new ContentAssistViewerConfig(contentAssistent);
				partitioner = new FastPartitioner(new TextPartitionScanner(), TextPartitionScanner.PARTITION_TYPES);
			}else if(isSyntaxMode()) {
			   configuration = new SyntaxHighlighter();
			   partitioner = new FastPartitioner(new SyntaxPartitionScanner(), SyntaxPartitionScanner.PARTITION_TYPES);
			}
			
			// A one-column layout with no margins or spacing, so the search bar and the viewer
			// fill the composite edge to edge.
			GridLayout gridLayout = new GridLayout(1, false);
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridLayout.verticalSpacing = 0;
			setLayout(gridLayout);
			
			if(hasSearchBar()) {
            searchBar = new Composite(this, SWT.NONE);
            searchBarData = new GridData(GridData.FILL, SWT.CENTER, true, false);
            // A zero height hint, together with setVisible(false) below, collapses the bar so the
            // grid gives it no space until showSearchBar restores SWT.DEFAULT.
            searchBarData.heightHint = 0;
            searchBar.setLayoutData(searchBarData);
   
            // Three columns: the find field spans two of them and the options row takes the third,
            // and the replace row beneath repeats the same two-plus-one split.
            GridLayout searchBarLayout = new GridLayout(3, false);
            searchBarLayout.marginRight = 0;
            searchBarLayout.marginWidth = 0;
            searchBarLayout.marginHeight = 0;
            searchBarLayout.marginTop = 0;
            searchBarLayout.marginTop = 3 - 1;
            final boolean isWindows = OperatingSystem.isWindows();
            if(isWindows) {
            	searchBarLayout.marginLeft = 0;
            }else {
            	searchBarLayout.marginLeft = 5;
            }
            searchBarLayout.verticalSpacing = 0;
            searchBarLayout.marginBottom = 0;
            searchBar.setLayout(searchBarLayout);
            searchBar.setVisible(false);
            
            createSearchBar();
            createReplaceBar();
          }
			
			// Created after the search bar so that it takes the lower grid cell; FILL_BOTH lets it
			// absorb all remaining space.
			viewer = new SourceViewer(this, null, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
			if(configuration != null) {
			   viewer.configure(configuration);
			}
			
			// Editability comes from the read-only flag; setEditable can change it later, but
			// isEditable keeps reporting the flag.
			viewer.setEditable(isEditable());
			
			document = new Document();
			// The partitioner is connected to the document before it is installed on it, and both
			// happen before the document is handed to the viewer.
			if(partitioner != null) {
			   partitioner.connect(document);
			   document.setDocumentPartitioner(partitioner);
			}
			viewer.setDocument(document);
			
			final Font font;
			// On Mac the shared JFace text font is used and not disposed here. Elsewhere a new
			// Font is created (Monospace 9 on Linux, Consolas 10 otherwise), so a dispose listener
			// releases it together with the text widget.
			if(OperatingSystem.isMac()) {
			   font = JFaceResources.getFont(JFaceResources.TEXT_FONT);
			}else {
			   String fontName;
			   if(OperatingSystem.isLinux()) {
			      fontName = "Monospace";
			   }else {
			      fontName = "Consolas";
			   }
			   font = new Font(getDisplay(), fontName, OperatingSystem.isLinux() ? 9 : 10, SWT.NORMAL);
			   viewer.getTextWidget().addDisposeListener(e -> {
               if(null != font && ! font.isDisposed()) {
                  font.dispose();
               }
            });
			}
			StyledText text = viewer.getTextWidget();
         text.setFont(font);
			text.addKeyListener(new EditorKeyAdapter(this, text));
		      
			// Escape hides a visible search bar, and doit = false cancels the traversal so the key
			// does nothing else; with the bar hidden, Escape traverses as usual.
			if(hasSearchBar()) {
			   viewer.getTextWidget().addTraverseListener(new TraverseListener() {
               public void keyTraversed(TraverseEvent e) {
                  if(e.detail == SWT.TRAVERSE_ESCAPE && searchBar.isVisible()) {
                     hideSearchBar();
                     e.doit = false;
                  }
               }
            });
			}
			
			// An undo manager is installed only when the undo flag is set and the viewer does not
			// already have one; it keeps up to 256 undo levels and is connected after being set.
			if(isUndoEnabled() && getViewer().getUndoManager() == null) {
			   IUndoManager undoManager = new TextViewerUndoManager(256);
			   getViewer().setUndoManager(undoManager);
			   undoManager.connect(getViewer());
			}
			// The menu is attached to the text widget with a DynamicMenuListener; buildContextMenu
			// is the method that adds this editor's items to a menu.
			contextMenu = new Menu(this);
         contextMenu.addMenuListener(new DynamicMenuListener(this));
			viewer.getTextWidget().setMenu(contextMenu);
			
	  }
	  public void setEditable(boolean editable) {
	     viewer.setEditable(editable);
	  }
	
	/**
	 * Each shortcut test compares stateMask with ==, so extra modifiers prevent a match, except
	 * for undo and redo, which test bits. Branches that fully handle a key set doit = false and
	 * return early; select all, cut and copy leave doit unchanged.
	 */
	protected void handleKeyPressed(StyledText text, KeyEvent event) {
   	    // Uses SWT.CTRL rather than MOD1, so on every platform content assist is opened with the
   	    // Control key plus key code 32; when the viewer cannot offer proposals, processing
   	    // continues with the checks below.
   	    if(event.stateMask == SWT.CTRL && event.keyCode == 32) {
   	       SourceViewer viewer = getViewer();
   	       if(viewer.canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
   	          viewer.doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
   	          event.doit = false;
   	          return;
   	       }
   	    }
	     
   	    // Select all
   		if(event.stateMask == SWT.MOD1 && event.keyCode == 97) {
   			// The action callback runs after the whole text has been selected, so it can read the
   			// new selection.
   			text.selectAll();
   			if(action != null) {
   				action.run();
   			}
   		}
   		
   		// Read after the select-all step, so Ctrl/Cmd+A followed by the later checks sees the full
   		// selection.
   		String selection = text.getSelectionText();
   		
   		// Cut
   		if(!selection.isEmpty() && text.getEditable() && event.stateMask == SWT.MOD1 && event.keyCode == 120) { 
   			// Only with a non-empty selection in an editable widget; cutText also strips
   			// zero-width spaces from the clipboard in syntax mode.
   			cutText(text);
   		}
   		
   		// Copy
   		if(!selection.isEmpty() && event.stateMask == SWT.MOD1 && event.keyCode == 99) {
   			copyText(text);
   		}
   		
   		if(isSyntaxMode()) {
   		   if(event.keyCode == SWT.ARROW_LEFT) {
               int offset = text.getCaretOffset();
               if(offset < text.getCharCount() && ZERO_WIDTH_SPACE.equals(text.getTextRange(offset, 1))) {
                  int newPos = Math.max(offset - 1, 0);
                  text.setCaretOffset(newPos);
               }
            }
            if(event.keyCode == SWT.ARROW_RIGHT) {
               int offset = text.getCaretOffset();
               if(offset < text.getCharCount() && ZERO_WIDTH_SPACE.equals(text.getTextRange(offset, 1))) {
                  // Clamped to the last character index, and to 0 when the text is empty.
                  int newPos = Math.min(offset + 1, text.getCharCount() == 0 ? 0 : text.getCharCount() - 1);
                  text.setCaretOffset(newPos);
               }
            }
   		}
   		// The search and replace shortcuts are handled only when the search bar exists, because
   		// they use findText and matchCaseButton, which are null otherwise.
   		if(hasSearchBar()) {
	   		// Find
	   		if(event.stateMask == SWT.MOD1 && event.keyCode == 102) {
	   			event.doit = false;
	   			showSearchBar(true, false);
	   			return;
	   		}
	   		
	   		// Any state other than exactly Shift, including no modifier, counts as forward; so F3
	   		// searches down and Shift+F3 searches up.
	   		boolean forward = event.stateMask != SWT.SHIFT;
			if(event.keyCode == SWT.F3) {
	        	event.doit = false;
	        	findText(findText.getText(), forward ? SWT.DOWN : SWT.UP, matchCaseButton.getSelection());
	        	return;
	        }
			// Mac-only Cmd+G and Shift+Cmd+G; any other modifier combination with this key code
			// falls through unhandled.
			if(isMac && event.keyCode == 103) {
	   			// Cmd + G / Shift + Cmd + G
	   			if(event.stateMask == SWT.MOD1) {
	   				findText(findText.getText(), SWT.DOWN, matchCaseButton.getSelection());
	   				event.doit = false;
	   				return;
	   			}
	   			if(event.stateMask == SWT.MOD1 + SWT.SHIFT) {
	   				findText(findText.getText(), SWT.UP, matchCaseButton.getSelection());
	   				event.doit = false;
	   				return;
	   			}
	   		}			
			
			if(isEditable()) {
				// The replace shortcuts open the bar with the replace row, and only when the
				// editor is not read-only: Shift+Cmd plus the find key code on Mac, MOD1 plus key
				// code 104 elsewhere. The Mac one cannot clash with Find above, which requires
				// stateMask to be exactly MOD1.
				boolean replace = false;
		   		// Replace
		   		if(isMac && event.stateMask == SWT.MOD1 + SWT.SHIFT && event.keyCode == 102) {
		   			replace = true;
		   		}else if(!isMac && event.stateMask == SWT.MOD1 && event.keyCode == 104) {
		   			replace = true;
		   		}
		   		if(replace) {
		   			event.doit = false;
		   			showSearchBar(true, true);
		   		}
			}
	   	}
	   	    // Checked whether or not a search bar exists. The bit tests allow extra modifiers:
	   	    // MOD1 with key code 122 undoes, adding Shift turns it into redo, and MOD1 with 121
	   	    // also redoes.
	   	    if(isUndoEnabled()) {
	   	        if((event.stateMask & SWT.MOD1) > 0 && event.keyCode == 122) {
                      event.doit = false;
                      if((event.stateMask & SWT.SHIFT) > 0) {
                           redo();
                      }else
                           undo();

                  }else if((event.stateMask & SWT.MOD1) > 0 && event.keyCode == 121) {
                           event.doit = false;
                           redo();
                  }
         }
	}

   /**
    * Appends items to the given menu and returns it. Enabled states are computed once here from
    * the current selection, editability, undo history and find text, so the menu must be rebuilt
    * to reflect later changes.
    */
   final Menu buildContextMenu(Menu contextMenu) {
      final String selectAllText = "Select &All";
      final AcceleratorMenuItem selectAllItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      selectAllItem.addSelectionListener(new SelectAllListener2(this));
      selectAllItem.applyBlankImage();
      selectAllItem.setText(selectAllText);
      selectAllItem.setAccelerator(SWT.MOD1 + 'A');
      
      final String selection = viewer.getTextWidget().getSelectionText();
      final MenuItem cut = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      cut.addSelectionListener(new CutListener2(this));
      cut.setImage(ImageCache.getImage("/t3/utils/fc/16x16/cut.png"));
      cut.setText("C&ut");
      cut.setAccelerator(SWT.MOD1 + 'X');
      // Cut needs a non-empty selection and an editable widget, matching the checks on the
      // keyboard path in handleKeyPressed.
      cut.setEnabled(!selection.isEmpty() && viewer.getTextWidget().getEditable());
      final MenuItem copy = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      copy.addSelectionListener(new CopyListener2(this));
      copy.setImage(ImageCache.getImage("/t3/utils/fc/16x16/copy_multiple.png"));
      copy.setText("&Copy");
      copy.setAccelerator(SWT.MOD1 + 'C');
      copy.setEnabled(!selection.isEmpty());
      final MenuItem paste = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
      paste.addSelectionListener(new DeleteListener2(this));
      paste.setImage(ImageCache.getImage("/t3/utils/fc/16x16/paste.png"));
      paste.setText("&Paste");
      paste.setAccelerator(SWT.MOD1 + 'V');
      paste.setEnabled(viewer.getTextWidget().getEditable());
      // The undo and redo items appear only when the undo flag is set; they are disabled when no
      // undo manager is installed or when it reports nothing to undo or redo.
      if(isUndoEnabled()) {
         new MenuItem(contextMenu, SWT.SEPARATOR);
         
         final AcceleratorMenuItem undoItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
         undoItem.setText("Un&do");
         undoItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/undo.png"));
         undoItem.setAccelerator(SWT.MOD1 + 'Z');
         if(getViewer().getUndoManager() == null) {
            undoItem.setEnabled(false);
         }else
            undoItem.setEnabled(getViewer().getUndoManager().undoable());
         undoItem.addSelectionListener(new UndoSelectionListener(this));
         
         final AcceleratorMenuItem redoItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
         redoItem.setText("&Redo");
         redoItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/redo.png"));
         redoItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'Z');
         if(getViewer().getUndoManager() == null) {
            redoItem.setEnabled(false);
         }else
            redoItem.setEnabled(getViewer().getUndoManager().redoable());
         redoItem.addSelectionListener(new RedoSelectionListener(this));         
      }
      // The search items require the search bar, since they read findText, which is null without
      // it; the accelerator labels follow the same platform split as handleKeyPressed.
      if(this.hasSearchBar()) {
         new MenuItem(contextMenu, SWT.SEPARATOR);
         final AcceleratorMenuItem findItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
         findItem.setText("&Find");
         findItem.setAccelerator(SWT.MOD1 + 'F');
         findItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/page_white_find.png"));
         findItem.addSelectionListener(new ExecuteSelectionListener(this));
         final AcceleratorMenuItem replaceItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
         replaceItem.setText("&Replace");
         if(isMac) {
            replaceItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'F');
         }else {
            replaceItem.setAccelerator(SWT.MOD1 + 'H');
         }
         replaceItem.setImage(ImageCache.getImage("/t3/utils/fc/16x16/replace.png"));
         replaceItem.setEnabled(isEditable());
         replaceItem.addSelectionListener(new ReplaceShowListener(this));
         
         final AcceleratorMenuItem showNextItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
         showNextItem.setText("Find &Next");
         if(isMac) {
            showNextItem.setAccelerator(SWT.MOD1 + 'G');
         }else {
            showNextItem.setAccelerator(SWT.F3);
         }
         showNextItem.applyBlankImage();
         showNextItem.addSelectionListener(new FindNextListener(this));
         // Find Next and Find Previous stay disabled while the find field is empty.
         showNextItem.setEnabled(!findText.getText().isEmpty());
         final AcceleratorMenuItem showPreviousItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
         showPreviousItem.setText("Find &Previous");
         if(isMac) {
            showPreviousItem.setAccelerator(SWT.MOD1 + SWT.SHIFT + 'G');
         }else {
            showPreviousItem.setAccelerator(SWT.SHIFT + SWT.F3);
         }
         showPreviousItem.applyBlankImage();
         showPreviousItem.addSelectionListener(new FindPreviousListener(this));
         showPreviousItem.setEnabled(!findText.getText().isEmpty());
      }
      
      // Shown only when the viewer currently supports content-assist proposals, that is, when it
      // was configured with content assist.
      if(getViewer().canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
         new MenuItem(contextMenu, SWT.SEPARATOR);
         
         final AcceleratorMenuItem openContentAssistItem = new AcceleratorMenuItem(contextMenu, SWT.PUSH);
         openContentAssistItem.applyBlankImage();
         openContentAssistItem.setText("Open Au&to-Completion");
         openContentAssistItem.setAccelerator(SWT.CTRL + 32 /* Space */);
         openContentAssistItem.addSelectionListener(new EditorOperationListener(this));
      }
      return contextMenu;
   }

   /**
    * True when focus is in the editor text, the find field or the Match Case button; the null
    * checks cover editors built without a search bar.
    */
   public boolean hasFocus() {
	  boolean hasFocus = getViewer().getTextWidget().isFocusControl();
	  if(!hasFocus && findText != null && findText.isFocusControl()) {
		  hasFocus = true;
	  }
	  if(!hasFocus && matchCaseButton != null && matchCaseButton.isFocusControl()) {
		  hasFocus = true;
	  }
	  return hasFocus;
  }

   /**
    * Each feature test checks its single bit in flags; because all the bits are positive, > 0 is
    * equivalent to != 0.
    */
   public boolean hasSearchBar() {
    if((flags & FLAG_SEARCH_BAR) > 0)
         return true;
      return false;
}

   public boolean isUndoEnabled() {
      if((flags & FLAG_UNDO) > 0)
         return true;
      return false;
      }

   public boolean isSyntaxMode() {
      if((flags & FLAG_SYNTAX_MODE) > 0)
         return true;
      return false;
   }
   
	public boolean hasContentAssist() {
	   if((flags & FLAG_CONTENT_ASSIST) > 0)
	      return true;
	   return false;
	}

   /**
    * Does nothing when no undo manager is installed, when the undo flag is off, or when there is
    * nothing to undo; redo follows the same rules.
    */
   public void undo() {
	   if(getViewer().getUndoManager() == null) {
		      return;
		   }
	   if(this.isUndoEnabled() == false) {
		   return;
	   }
	   if(getViewer().getUndoManager().undoable()) {
		   getViewer().getUndoManager().undo();
	   }
	}
   
   public void redo() {
	   if(getViewer().getUndoManager() == null) {
		      return;
		   }
	   if(this.isUndoEnabled() == false) {
		   return;
	   }
	   if(getViewer().getUndoManager().redoable()) {
		     getViewer().getUndoManager().redo();
	   }
}
   
  public void resetUndo() {
	  getViewer().getUndoManager().reset();
  }
  
   /**
    * Builds the first row of the search bar: a two-column composite holding the find field and a
    * hidden "No matches" label, then a five-column options row with previous, next, Match Case, a
    * stretching spacer and close.
    */
   private void createSearchBar() {
      final Composite findComposite = new Composite(searchBar, SWT.NONE);
      findComposite.setLayout(PopupHelper.createZeroMarginLayout(2));
      // Spans two of the search bar's three columns, leaving the third for the options row.
      findComposite.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 2, 1));
      findText = new Text(findComposite, SWT.BORDER);
      findText.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
      findText.addKeyListener(new EditorKeyListener3(this));
      findText.addModifyListener(new EditorTextChangeListener(this));
      findText.addTraverseListener(new EditorTraverseListener(this));
      
      findMessageLabel = new Label(findComposite, SWT.NONE);
      findMessageLabel.setVisible(false);
      
      searchOptionsBar = new Composite(searchBar, SWT.NONE);
      GridLayout gridLayout = PopupHelper.createZeroMarginLayout(5);
      searchOptionsBar.setLayout(gridLayout);
      searchOptionsBar.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, false));
      
      // This one GridData instance is shared by the previous, next and close labels, so changing
      // it resizes all three.
      final GridData navigationButtonLayoutData = new GridData();
      navigationButtonLayoutData.heightHint = 20;
      navigationButtonLayoutData.widthHint = 20;
      
      Label findPrevious = PopupHelper.createPlainLabel(searchOptionsBar);
      findPrevious.setImage(ImageCache.getImage("/t3/utils/fc/16x16/arrow_up_shorter_3t.png"));
      if(isMac) {
    	  findPrevious.setToolTipText("Find previous (\u21e7\u2318G)");
      }else {
    	  findPrevious.setToolTipText("Find previous (Shift+F3)");
      }
      findPrevious.setLayoutData(navigationButtonLayoutData);
      findPrevious.setAlignment(SWT.CENTER);
      findPrevious.addMouseListener(new EditorMouseUpListener(this));
      
      Label findNext = PopupHelper.createPlainLabel(searchOptionsBar);
      findNext.setImage(ImageCache.getImage("/t3/utils/fc/16x16/arrow_down_shorter_3t.png"));
      if(isMac) {
    	  findNext.setToolTipText("Find (\u2318G)");
      }else {
    	  findNext.setToolTipText("Find (F3)");
      }
      findNext.setLayoutData(navigationButtonLayoutData);
      findNext.setAlignment(SWT.CENTER);
      findNext.addMouseListener(new SearchMouseListener(this));
      
      // Starts unchecked; every search path reads its state at the moment of the search.
      matchCaseButton = new Button(searchOptionsBar, SWT.CHECK);
      matchCaseButton.setText("Match &Case");
      matchCaseButton.setSelection(false);
      
      Label spacer = new Label(searchOptionsBar, SWT.NONE);
      spacer.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
      
      Label close = PopupHelper.createPlainLabel(searchOptionsBar);
      close.setImage(ImageCache.getImage("/t3/utils/other/close-3t-2.png"));
      close.setAlignment(SWT.CENTER);
      close.setLayoutData(navigationButtonLayoutData);
      close.setToolTipText("Hide search options");
      close.addMouseListener(new ReplaceMouseListener(this));
   }
   
   /**
    * Builds the second row: a two-column replace composite spanning two columns, plus a button
    * pair in the third column. Both are hidden and given zero height until setReplaceBarVisible
    * shows them.
    */
   private void createReplaceBar() {    
      replaceBar = new Composite(searchBar, SWT.NONE);
      replaceBar.setLayout(PopupHelper.createZeroMarginLayout(2));
      final GridData replaceBarLayoutData = new GridData(GridData.FILL, SWT.CENTER, true, false, 2, 1);
      replaceBar.setLayoutData(replaceBarLayoutData);
      replaceBar.setVisible(false);
      
      replaceText = new Text(replaceBar, SWT.BORDER);
      final GridData replaceTextLayoutData = new GridData(GridData.FILL, SWT.CENTER, true, false);
      replaceText.setLayoutData(replaceTextLayoutData);
      replaceText.addKeyListener(new EditorKeyListener2(this));
   	  replaceText.addModifyListener(new DocumentChangeListener(this));
   	  replaceText.addTraverseListener(new TraverseKeyListener(this));
   	  replaceText.addModifyListener(new NoOpModifyListener(this));
      
      Label spacer = new Label(replaceBar, SWT.NONE);
      
      // A direct child of searchBar, not of replaceBar, so it occupies the third grid column
      // beside the replace field.
      replaceButtons = new Composite(searchBar, SWT.NONE);
      GridLayout gridLayout = PopupHelper.createZeroMarginLayout(2);
      gridLayout.horizontalSpacing = 2;
      replaceButtons.setLayout(gridLayout);
      // This GridData belongs to replaceButtons despite the field's name, and setReplaceBarVisible
      // toggles its height hint.
      replaceBarData = new GridData(GridData.FILL, SWT.CENTER, false, false);
      replaceBarData.heightHint = 0;
      replaceButtons.setVisible(false);
      replaceButtons.setLayoutData(replaceBarData);
       
      replaceButton = new Button(replaceButtons, SWT.PUSH);
      replaceButton.setText("Replace");
      replaceButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
      replaceButton.addSelectionListener(new ApplySelectionListener2(this));
      
      replaceAllButton = new Button(replaceButtons, SWT.PUSH);
      replaceAllButton .setText("Replace all");
      replaceAllButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
      replaceAllButton.addSelectionListener(new ReplaceAllListener(this));
   }
   
	/**
	 * Replaces only when the current selection is itself a match. Otherwise the search call just
	 * selects the next match and returns, so a first press finds and a second press replaces.
	 */
	protected void replaceCurrent() {
      Point selectionIndex = viewer.getTextWidget().getSelection();		// Current Selection
      
      // Direction 0 searches forward starting at the current selection start (or at 0 after
      // resetSearchStart), so a match already selected is found again at its own offset.
      int selection = findText(findText.getText(), 0, matchCaseButton.getSelection());		// New Selection
      String replace = replaceText.getText();
      if(selection < 0) {
         return;
      }
      
      // The found offset must equal the old selection start. If, for example, the selection starts
      // at 5 and the nearest match is at 12, the match at 12 is left selected and nothing is
      // replaced.
      if(selectionIndex.x != selection) {
    	  return;
      }
      
      // Example: in "aXbX" with "X" at 1 selected and the replacement "YY", the text becomes
      // "aYYbX" and the caret goes to 1 + 2 = 3.
      viewer.getFindReplaceTarget().replaceSelection(replace);
      viewer.getTextWidget().setSelection(selection + replace.length());
      
      // Searching from the caret selects the following match, here "X" at 4; only when no match
      // remains anywhere is the caret put back after the replacement.
      int nextSelection = findText(findText.getText(), 0, matchCaseButton.getSelection());
      if(nextSelection < 0) {
    	  viewer.getTextWidget().setSelection(selection + replace.length());
      }
   }
	/**
	 * Cut goes through the widget, then in syntax mode the clipboard is rewritten without
	 * zero-width spaces.
	 */
	public void cutText(StyledText text) {
		text.cut();
		if(isSyntaxMode()) {
        stripClipboardZeroWidth();
     }
	}
   /**
    * Copy and paste act on the find field when it has focus, otherwise on the editor text.
    */
   public void copy() {
      if(findText != null && findText.isFocusControl()) {
         findText.copy();
      }else {
         copyText(viewer.getTextWidget());
      }
   }
   
   public void copyText(StyledText text) {
      text.copy();
      if(isSyntaxMode()) {
         stripClipboardZeroWidth();
      }
   }
   
   public void paste() {
      if(findText != null && findText.isFocusControl()) {
         findText.paste();
      }else {
         pasteText(viewer.getTextWidget());
      }
   }
   
  /**
   * Pastes only when the read-only flag is clear.
   */
  public void pasteText(StyledText text) {
      if(isEditable()) {
         text.paste();      
      }
   }
   
   /**
    * Reads plain text from the system clipboard and writes it back with every zero-width space
    * removed; non-text or empty contents are left untouched.
    */
   public void stripClipboardZeroWidth() {
        final Clipboard cb = new Clipboard(getDisplay());
         final Transfer transfer = TextTransfer.getInstance();
         try {
            Object content = cb.getContents(transfer);
            if(content instanceof String) {
            // replaceAll takes a regular expression, but the zero-width space is not a regex
            // metacharacter, so it is matched literally.
            final String trimmed = ((String) content).replaceAll(ZERO_WIDTH_SPACE, "");
            cb.setContents(new Object[]{trimmed}, new Transfer[] {transfer});
         }
         } finally {
            // The Clipboard holds an operating-system resource, so it is disposed even when
            // reading or writing throws.
            cb.dispose();
         }
   }
   
   
   /**
    * True until the first search runs; resetSearchStart sets it again so that the next search
    * starts at offset 0.
    */
   private boolean searchFromStart = true;

   protected void resetSearchStart() {
      searchFromStart = true;
   }
   
   /**
    * The replace parameter is the string searched for. Returns the offset of the match, which is
    * also selected in the viewer, or a negative value when nothing matches, even after wrapping
    * once.
    */
   protected int findText(String replace, int direction, boolean matchCase) {
      // Only SWT.UP searches backward; SWT.DOWN and direction 0 both search forward.
      boolean forward = direction != SWT.UP;
      // Start offset: 0 when searching from the start, otherwise relative to the current selection
      // start x. DOWN begins at x + 1 so a selected match at 10 is skipped and the search starts
      // at 11, UP begins at x - 1, and 0 begins at x so a match there is found again.
      int newSelection = 0;
      if(searchFromStart) {
         newSelection = 0;
      }else {
         if(SWT.UP == direction) {
            newSelection = viewer.getTextWidget().getSelection().x - 1;
         }
         else if(SWT.DOWN == direction) {
            newSelection = viewer.getTextWidget().getSelection().x + 1;
         }
         else if(0 == direction) {
            newSelection = viewer.getTextWidget().getSelection().x;
         }
      }
      searchFromStart = false;

      int selection = viewer.getFindReplaceTarget().findAndSelect(newSelection, replace, forward, matchCase, false);
      
      if(selection < 0) {
         // Wrap around: backward searches restart at the end, forward ones at the start
         if(direction == SWT.UP) {
            // Wrap around once: a backward search restarts at the text length, any other direction
            // at offset 0.
            newSelection = viewer.getTextWidget().getText().length();
         }else {
            newSelection = 0;
         }
         selection = viewer.getFindReplaceTarget().findAndSelect(newSelection, replace, forward, matchCase, false);
      }
      // "No matches" is shown only for a non-empty search string; an empty string or a hit hides
      // the label. The bar is laid out again only when the label's visibility actually changes.
      if(selection < 0 && replace.length() > 0) {
         if(findMessageLabel.isVisible() == false) {
            findMessageLabel.setText("No matches");
            findMessageLabel.setVisible(true);
            searchBar.layout(true,true);
         }
      }else {
         if(findMessageLabel.isVisible() == true) {
            findMessageLabel.setText("");
            findMessageLabel.setVisible(false);
            searchBar.layout(true,true);
         }
      }
      return selection;
   }

/**
 * Editable unless the read-only bit is set.
 */
public boolean isEditable() {
	   if((flags & FLAG_READ_ONLY) == 0)
	      return true;
	   return false;
   }

   protected void hideSearchBar() {
      showSearchBar(false, false);
   }

   /**
    * Requires the search bar to exist, since it uses searchBar and findText. Showing restores the
    * default height, toggles the replace row, then lays out the whole composite.
    */
   public void showSearchBar(boolean show, boolean replace) {
      if(show) {
         searchBarData.heightHint = SWT.DEFAULT;
         searchBar.setVisible(true);
         setReplaceBarVisible(replace);
         layout(true, true);
         
         // A non-empty editor selection becomes the search string; otherwise the previous search
         // text is kept.
         String selection = viewer.getTextWidget().getSelectionText();
         if(!selection.isEmpty()) {
            findText.setText(selection); 
         }

         // Selecting the whole field after focusing it lets typing replace the old search string.
         findText.setFocus();
         findText.selectAll();
      }else {
         // Hiding collapses the bar to zero height as in the constructor; the replace row's state
         // is kept for the next time the bar is shown.
         searchBarData.heightHint = 0;
         searchBar.setVisible(false);
         layout(true, true);
      }
   }

   /**
    * Adjusts the search bar's spacing and bottom margin and the height hints of both the replace
    * field row and the button pair. The caller has to run layout afterwards for the changes to
    * show, as showSearchBar does.
    */
   protected void setReplaceBarVisible(boolean show) {
      if(show) {
            ((GridLayout) replaceBar.getParent().getLayout()).verticalSpacing = 2;
            ((GridLayout) replaceBar.getParent().getLayout()).marginBottom = isMac ? 0 : 2;
            replaceBar.setVisible(true);
            ((GridData)replaceBar.getLayoutData()).heightHint = SWT.DEFAULT;
         replaceButtons.setVisible(true);
         replaceBarData.heightHint = SWT.DEFAULT;  
      }else {
         ((GridLayout) replaceBar.getParent().getLayout()).verticalSpacing = 0;
         ((GridLayout) replaceBar.getParent().getLayout()).marginBottom = 2;
         replaceBar.setVisible(false);
         ((GridData)replaceBar.getLayoutData()).heightHint = 0;
         replaceButtons.setVisible(false);
         replaceBarData.heightHint = 0;          
      }
   }
   
   /**
    * The flag check comes first because searchBar is null when the editor was created without
    * FLAG_SEARCH_BAR.
    */
   protected boolean isSearchBarVisible() {
      if(hasSearchBar() == false) {
         return false;
      }
      return searchBar.isVisible();
   }

   public IDocument getDocument() {
		return document;
	}
   
   private Map cache = new HashMap();
   
   
   public void setTopIndex(int index) {
	   viewer.setTopIndex(index);
   }
 
	public void format() {
		viewer.doOperation(ISourceViewer.FORMAT);
	}
	
	public SourceViewer getViewer() {
		return viewer;
	}

/**
 * Demo window: an editor with content assist and a search bar, without a processor, filled with
 * sample text, plus a button wired to AppendSampleListener, followed by the standard SWT event
 * loop until the shell is closed.
 */
public static void main(String[] args) {
	Display d = Display.getDefault();
	Shell s = new Shell(d);
	s.setLayout(new GridLayout(1, false));
	
	SearchableEditor text = new SearchableEditor(s, 0, FLAG_CONTENT_ASSIST | FLAG_SEARCH_BAR);
	text.setLayoutData(new GridData(GridData.FILL_BOTH));
	text.getDocument().set("function() () ()");
	
	Button b = new Button(s,SWT.NONE);
	b.setText("doSth");
	b.addSelectionListener(new AppendSampleListener(text));
	
	s.open();
	while(!s.isDisposed()) {
		if(!d.readAndDispatch()) d.sleep();
	}
	d.dispose();
}

public int getLineHeight() {
	return viewer.getTextWidget().getLineHeight();
}


/**
 * Selects the given character range and scrolls the text so that the selection is visible.
 */
public void setSelection(int start, int end) {
   viewer.getTextWidget().setSelection(start, end);
   viewer.getTextWidget().showSelection();
}

public Menu getContextMenu() {
   return contextMenu;
}
}
