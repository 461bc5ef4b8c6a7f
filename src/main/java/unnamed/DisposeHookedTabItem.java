/*
 * Tab item added at the end of its folder that calls each function in its hook list with the item
 * before disposing.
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
final class DisposeHookedTabItem extends CTabItem {
	final List disposeHooks;

	DisposeHookedTabItem(CTabFolder parent, int style, List disposeHook) {
		super(parent, style);
		// The list is kept by reference, so hooks the caller adds to it later still run.
		this.disposeHooks = disposeHook;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void dispose() {
		for(Function hook : (List<Function>)disposeHooks) {
			hook.apply(this);
		}
		super.dispose();
	}

}
