/*
 * Tab item inserted at a given index that calls every function in its hook list, each given the
 * item, before normal disposal.
 */
package unnamed;

import java.util.List;
import java.util.function.Function;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/**
 * A CTabItem wrapper that can trigger a callback on disposal.
 */
@SuppressWarnings({ "rawtypes" })
final class DisposeHookedStyledTabItem extends CTabItem {
	final List disposeHooks;

	DisposeHookedStyledTabItem(CTabFolder parent, int style, int index, List disposeHook) {
		super(parent, style, index);
		this.disposeHooks = disposeHook;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void dispose() {
        // Hooks run while the item is still alive; an exception from one skips the remaining hooks
        // and super.dispose().
        for(Function hook : (List<Function>)disposeHooks) {
            hook.apply(this);
        }
        super.dispose();
	}

}
