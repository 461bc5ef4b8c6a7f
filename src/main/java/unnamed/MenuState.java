/*
 * Plain record of which actions a view allows, with every flag false until the view sets it.
 * TextViewPanel fills in copy, cut, copy-range, expand, collapse and hasDocuments, and
 * DocumentViewPanel returns a fresh one, all false, when no view is visible.
 */
package unnamed;

public class MenuState {
    public boolean copyEnabled = false;
    public boolean cutEnabled = false;
    public boolean pasteEnabled = false;
    public boolean collapseEnabled = false;
    public boolean expandEnabled = false;
    public boolean deleteEnabled = false;
    public boolean renameEnabled = false;
    public boolean duplicateEnabled = false;
    public boolean moveEnabled = false;
    public boolean exportEnabled = false;
    public boolean copyRangeEnabled = false;
    public boolean viewEnabled = false;
    public boolean openEnabled = false;
    public boolean saveEnabled = false;
    public boolean closeEnabled = false;
    public boolean findEnabled = false;
    public boolean replaceEnabled = false;
    public boolean selectAllEnabled = false;
    public boolean undoEnabled = false;
    public boolean redoEnabled = false;
    /**
     * Unlike the other flags, this one says whether the view holds any documents rather than
     * whether an action is allowed; the text view sets it when its offset map is non-empty.
     */
    public boolean hasDocuments = false;
    public boolean sortEnabled = false;
    public boolean filterEnabled = false;
    public boolean formatEnabled = false;
    public boolean validateEnabled = false;
    public boolean previewEnabled = false;
    public boolean printEnabled = false;
    public boolean refreshEnabled = false;
    public boolean reloadEnabled = false;
    public boolean importEnabled = false;
    public boolean shareEnabled = false;
    public boolean tagEnabled = false;
    public boolean bookmarkEnabled = false;
    public boolean historyEnabled = false;
    public boolean settingsEnabled = false;
    public boolean helpEnabled = false;
    public boolean infoEnabled = false;
    public boolean lockEnabled = false;
    public boolean unlockEnabled = false;
}
