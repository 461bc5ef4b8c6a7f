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
        // Hands the role entries to the view, then shows the message only when it is non-empty.
        this.manager.view.updateRoles(this.entries);
        if (!this.message.isEmpty()) {
            this.manager.view.showDatabaseMessage(this.message);
        }
    }
}
