/*
 * Adds items to the script editor's context menu each time the menu is shown. It adds a
 * line-comment toggle, the open, save and save-as entries, and two execute entries. Each item's
 * listener is given this object, so it reaches the editor through owner. The execute captions
 * depend on whether text is selected, and both execute entries are disabled while the editor is
 * executing.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class EditorMenuShownListener extends MenuAdapter {
    final ScriptEditor owner;
    final Menu menu;

    EditorMenuShownListener(ScriptEditor ref, Menu inner) {
        owner = ref;
        menu = inner;
    }

    public void menuShown(MenuEvent e) {
        // A separator is added only when the menu already holds items, so a menu with no earlier
        // items does not start with one.
        if (menu.getItems().length > 0) {
            new MenuItem(menu, SWT.SEPARATOR);
        }

        AcceleratorMenuItem commentLine = new AcceleratorMenuItem(menu, SWT.PUSH);
        commentLine.setText("Co&mment With Line Comment");
        commentLine.applyBlankImage();
        // SWT.MOD1 maps to Ctrl on most platforms and to Command on macOS, so this shortcut is
        // Ctrl+/ or Command+/.
        commentLine.setAcceleratorAndLabel(SWT.MOD1 + '/', true);
        commentLine.addSelectionListener(new MenuCommentSelectionListener(this));

        new MenuItem(menu, SWT.SEPARATOR);

        /* File Handling */
        AcceleratorMenuItem open = new AcceleratorMenuItem(menu, SWT.PUSH);
        open.setText("&Open Script");
        open.setImage(ImageCache.getImage("/t3/utils/fc/16x16/open.png"));
        open.setAcceleratorAndLabel(SWT.MOD1 + 'O', true);
        open.addSelectionListener(new FirstActionAdapter(this));

        AcceleratorMenuItem save = new AcceleratorMenuItem(menu, SWT.PUSH);
        save.setText("&Save Script");
        save.setImage(ImageCache.getImage("/t3/utils/fc/16x16/save.png"));
        save.setAcceleratorAndLabel(SWT.MOD1 + 'S', true);
        save.addSelectionListener(new SecondActionAdapter(this));

        AcceleratorMenuItem saveAs = new AcceleratorMenuItem(menu,
                SWT.PUSH);
        saveAs.setText("Save Script &As...");
        saveAs.applyBlankImage();
        saveAs.setAcceleratorAndLabel(SWT.MOD1 + SWT.MOD2 + 'S', true);
        saveAs.addSelectionListener(new ThirdActionAdapter(this));

        /* Query Execution */
        new MenuItem(menu, SWT.SEPARATOR);
        // The selection is read when the menu opens, so the captions describe the selection at
        // that moment and not at the moment an item is clicked.
        boolean noSelection = owner.editor.getViewer().getTextWidget().
                getSelectionText().isEmpty();

        // with a selection, the selected command(s) are executed; otherwise the
        // command at the cursor or the whole script
        MenuItem cExec = new AcceleratorMenuItem(menu, SWT.PUSH);
        cExec.setText(noSelection ? "&Execute Command" : "&Execute Command(s)");
        cExec.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute_cursor.png"));
        cExec.setAccelerator(SWT.MOD1 + SWT.CR);
        cExec.addSelectionListener(new FourthActionAdapter(this));
        // Both execute entries follow owner.executing, so neither can start a second run while one
        // is in progress.
        cExec.setEnabled(!owner.executing);

        MenuItem exec = new AcceleratorMenuItem(menu, SWT.PUSH);
        exec.setText(noSelection ? "E&xecute Script" : "E&xecute Selection");
        exec.setImage(ImageCache.getImage("/t3/utils/fc/16x16/execute.png"));
        exec.setAccelerator(SWT.MOD1 + SWT.MOD2 + SWT.CR);
        exec.addSelectionListener(new FifthActionAdapter(this));
        exec.setEnabled(!owner.executing);
    }
}
