/*
 * Adapts index-build success reporting to a Function: apply passes the result text straight to the
 * owning index editor's onIndexCreated and always returns null.
 */
package unnamed;

import java.util.function.Function;

class BuildIndexSuccessCallback implements Function<String, Void> {
    final CreateIndexSelectionListener parent;

    BuildIndexSuccessCallback(CreateIndexSelectionListener ref) {
        parent = ref;
    }

    public Void handleResult(String result) {
        parent.owner.onIndexCreated(result);
        return null;
    }

    @Override
    public Void apply(String result) {
        return handleResult(result);
    }
}
