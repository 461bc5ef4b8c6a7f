package unnamed;

import java.util.List;

class RefreshRolesTask extends TaskCallback {

    final DatabaseExplorer manager;
    final List entries;

    RefreshRolesTask(DatabaseExplorer manager, List entries) {
        this.manager = manager;
        this.entries = entries;
    }

    @Override
    public void run() {
        // Hands the dropped databases to the view, then shows the message only when it is non-empty.
        this.manager.view.removeDatabases(this.entries);
        if (!this.message.isEmpty()) {
            this.manager.view.showDropDatabaseError(this.message);
        }
    }
}
