/*
 * Static helpers for SWT widgets. They create tab items whose control is disposed along with them
 * or whose disposal runs caller hooks, and they find or select the tab that shows a control. They
 * also search for a descendant of a given class, map a 1-based line and column in a StyledText to
 * an offset for the caret, render key codes as shortcut labels, and turn file-dialog picks into
 * File objects.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;

public class SwtWidgetUtils {

    /**
     * Adds the tab at the end of the folder and ties the disposal of its control to the tab.
     */
    public static CTabItem createTabItem(CTabFolder parent, int style) {
        CTabItem item = new CTabItem(parent, style);
        addDisposeCleanup(item);
        return item;
    }

    /**
     * Same as createTabItem, but inserts at index, which SWT requires to be between 0 and the
     * current item count.
     */
    public static CTabItem createTabItemWithStyle(CTabFolder parent, int style, int index) {
        CTabItem item = new CTabItem(parent, style, index);
        addDisposeCleanup(item);
        return item;
    }

    /**
     * getControl() is read when disposal happens, so whatever control is set at that moment is
     * disposed, not the one present at creation.
     */
    public static void addDisposeCleanup(CTabItem item) {
        item.addDisposeListener(e -> {
            if (item.getControl() != null) {
                item.getControl().dispose();
            }
        });
    }

    /**
     * Sends a synthetic MouseExit to the label's listeners, then sets the string "exited" as its
     * data, replacing any earlier data.
     */
    public static void markExited(Label label) {
        Event event = new Event();
        event.detail = SWT.MouseExit;
        event.widget = label;
        label.notifyListeners(SWT.MouseExit, event);
        label.setData("exited");
    }

    /**
     * Returns the live tab whose control is exactly this control, or null when the control is null
     * or disposed, or is not a direct child of a CTabFolder. A control nested deeper inside a
     * tab's composite is not found.
     */
    public static CTabItem findTabItem(Control control) {
        CTabItem result = null;
        if ((control != null) && !control.isDisposed() && control.getParent() instanceof CTabFolder) {
            CTabFolder folder = (CTabFolder) control.getParent();
            for (CTabItem item : folder.getItems()) {
                if (!item.isDisposed() && item.getControl() == control) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Does nothing in the cases where findTabItem returns null.
     */
    public static void selectTabOf(Control content) {
        if ((content != null) && !content.isDisposed() && content.getParent() instanceof CTabFolder) {
            CTabFolder folder = (CTabFolder) content.getParent();
            CTabItem item = findTabItem(content);
            if (null != item) {
                folder.setSelection(item);
            }
        }
    }

    /**
     * A CTabItem wrapper that can trigger a callback on disposal.
     */
    public static CTabItem createHookedTabItem(CTabFolder parent, int style, final List disposeHook) {
        // Unlike createTabItem, no listener disposes the tab's control; only the hooks run.
        return new DisposeHookedTabItem(parent, style, disposeHook);
    }

    /**
     * A CTabItem wrapper that can trigger a callback on disposal.
     */
    public static CTabItem createHookedTabItemWithStyle(CTabFolder parent, int style, int index, final List disposeHook) {
        return new DisposeHookedStyledTabItem(parent, style, index, disposeHook);
    }
    
    /**
     * Disposes every live tab of the folder, which fires each tab's dispose listeners and hooks; a
     * null folder is ignored.
     */
    public static void disposeAllItems(CTabFolder folder) {
        if(folder==null) return;
        for(CTabItem item : folder.getItems()) {
            if (item != null && !item.isDisposed()) {
                item.dispose();
            }
        }
    }
    
    /**
     * Depth-first pre-order search from root, root included, that returns the first instance of
     * descendantClass or null. Children are pushed in reverse so they pop in their natural order;
     * with root A and children B and C, the visit order is A, B, B's subtree, then C. root must
     * not be null, because ArrayDeque rejects null.
     */
    public static Control findDescendant(Control root, Class descendantClass) {
        Control result = null;
        Deque<Control> workingSet = new ArrayDeque<>();
        workingSet.add(root);
        while(!workingSet.isEmpty()) {
            Control current = workingSet.pop();
            if (descendantClass.isInstance(current)) {
                result = current;
                break;
            }
            if(current instanceof Composite) {
                Control[] children = ((Composite)current).getChildren();
                for(int i=children.length-1; i>=0; i-- ) {
                    workingSet.push(children[i]);
                }
            }
        }
        return result;
    }
    
    public static int offsetOf(int line, int column, StyledText mText ) {
        int sLine = 1;
        int sColumn = 1;
        String text = mText.getText();
        int offset = -1;
        int textLen = text.length();
        
        for(int i=0; i<=textLen; i+=1) {
            if(sLine==line && sColumn==column) {
                offset = i;
                break;
            }
            if(i<text.length()) {
                if(text.charAt(i)=='\n') {
                    sLine+=1;
                    sColumn=1;
                }
                else {
                    sColumn+=1;
                }
            }
        }
        return offset;
    }

    /**
     * A position that does not exist puts the caret at the end of the text.
     */
    public static void moveCaretTo(int line, int column, StyledText mText) {
        int offset = offsetOf(line, column, mText);
        if(offset<0) {
            offset = mText.getText().length();
        }
        mText.setCaretOffset(offset);
    }
    
    /**
     * Builds a shortcut label. On macOS the modifiers become Control, Option, Shift and Command
     * symbols with no separator; elsewhere they become Ctrl+, Alt+ and Shift+, and Command is
     * dropped.
     */
    public static String describeKeyCode(int keyCode) {
        StringBuilder result = new StringBuilder();
        final boolean native8bitCodes = OperatingSystem.isMac(); 
        if(native8bitCodes) {
            if((keyCode & SWT.CTRL)>0) {
                result.append('\u2303'); // ^
            }
            if((keyCode & SWT.ALT)>0) {
                result.append('\u2325'); // ALT
            }
            if((keyCode & SWT.SHIFT)>0) {
                result.append('\u21e7'); // SHIFT
            }
            if((keyCode & SWT.COMMAND)>0) {
                result.append('\u2318'); // COMMAND
            }
        }
        else {
            if((keyCode & SWT.CTRL)>0) {
                result.append("Ctrl+");
            }
            if((keyCode & SWT.ALT)>0) {
                result.append("Alt+");
            }
            if((keyCode & SWT.SHIFT)>0) {
                result.append("Shift+");
            }
        }
        // Special keys carry KEYCODE_BIT; only F1–F12, the page keys and left/right arrows are
        // named, and other special keys add nothing.
        int code = keyCode & SWT.KEY_MASK;
        if((code & SWT.KEYCODE_BIT)!=0) {
            if(code == SWT.F1) {
                result.append("F1");
            }
            else if(code == SWT.F2) {
                result.append("F2");
            }
            else if(code == SWT.F3) {
                result.append("F3");
            }
            else if(code == SWT.F4) {
                result.append("F4");
            }
            else if(code == SWT.F5) {
                result.append("F5");
            }
            else if(code == SWT.F6) {
                result.append("F6");
            }
            else if(code == SWT.F7) {
                result.append("F7");
            }
            else if(code == SWT.F8) {
                result.append("F8");
            }
            else if(code == SWT.F9) {
                result.append("F9");
            }
            else if(code == SWT.F10) {
                result.append("F10");
            }
            else if(code == SWT.F11) {
                result.append("F11");
            }
            else if(code == SWT.F12) {
                result.append("F12");
            }
            else if(code == SWT.PAGE_DOWN) {
                result.append(OperatingSystem.isMac() ? '\u21DF' : "PgDn");
            }
            else if(code == SWT.PAGE_UP) {
                result.append(OperatingSystem.isMac() ? '\u21DE' : "PgUp");
            }
            else if(code == SWT.ARROW_RIGHT) {
                result.append(OperatingSystem.isMac() ? '\u2192' : "Right");
            }
            else if(code == SWT.ARROW_LEFT) {
                result.append(OperatingSystem.isMac() ? '\u2190' : "Left");
            }
        }        
        else {
            if(code == SWT.BS) {
                result.append(OperatingSystem.isMac() ? '\u232B' : "Backspace");
            }
            else if(code == SWT.DEL) {
                result.append(OperatingSystem.isMac() ? '\u2326' : "Del");
            }
            else if(code == SWT.ESC) {
                result.append(OperatingSystem.isMac() ? '\u238B' : "Esc");
            }
            else if(code == ' ') {
                result.append(OperatingSystem.isMac() ? '\u2423' : "Space");
            }
            else if(code == SWT.TAB) {
                result.append(OperatingSystem.isMac() ? '\u21E5' : "Tab");
            }
            else if(code == SWT.CR) {
                result.append(OperatingSystem.isMac() ? '\u23CE' : "Enter");
            }
            else {
                // Any other key keeps only its low 8 bits as a character; for example, Ctrl with
                // 'a' (97) gives "Ctrl+a" outside macOS.
                code &= 0xFF;
                result.append((char)code);
            }
        }
        return result.toString();
    }

    /**
     * Relative names are resolved against the dialog's filter path by their last segment, and
     * absolute names are kept; a null dialog gives an empty list.
     */
    public static List<File> selectedFiles(FileDialog dlg) {
        List<File> result = new ArrayList<>();
        if(dlg==null) return result;
        String path = dlg.getFilterPath();
        for(String name : dlg.getFileNames()) {
            File f = new File(name);
            if( !f.isAbsolute() ) {
                f = new File(path, f.getName());
            }
            result.add(f);
        }
        return result;
    }
}
