/*
 * Adapts index-build failure reporting to a Function: apply passes the error message straight to
 * the owning index editor's onIndexError and always returns null.
 */
package unnamed;

import java.util.function.Function;

class BuildIndexErrorCallback implements Function<String, Void> {
    final CreateIndexSelectionListener parent;

    BuildIndexErrorCallback(CreateIndexSelectionListener ref) {
        parent = ref;
    }

    public Void handleError(String message) {
        parent.owner.onIndexError(message);
        return null;
    }

    @Override
    public Void apply(String message) {
        return handleError(message);
    }
}
