package t3.utils.gui.osx;

import java.lang.reflect.Method;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import unnamed.CocoaDisposeRunnable;

/**
 * Hooks the macOS application menu (About, Preferences, Quit) through SWT's system menu. Off macOS
 * the display has no system menu and only the quit listener is added.
 */
public class CocoaUIEnhancer {

    /**
     * The hooks on the About and Preferences items. CocoaDisposeRunnable disposes them when the
     * display goes away.
     */
    public static Object firstResource;
    public static Object secondResource;

    final String appName;

    public CocoaUIEnhancer(String appName) {
        this.appName = appName;
    }

    public void hookApplicationMenu(Display display, Listener quitListener, IAction aboutAction,
            IAction preferencesAction) {
        display.addListener(SWT.Close, quitListener);

        Menu systemMenu = display.getSystemMenu();
        if (systemMenu == null) {
            return;
        }
        for (MenuItem item : systemMenu.getItems()) {
            switch (item.getID()) {
            case SWT.ID_ABOUT:
                item.setText("About " + appName);
                firstResource = new MenuHook(item, aboutAction);
                break;
            case SWT.ID_PREFERENCES:
                secondResource = new MenuHook(item, preferencesAction);
                break;
            case SWT.ID_HIDE:
                item.setText("Hide " + appName);
                break;
            case SWT.ID_QUIT:
                item.setText("Quit " + appName);
                break;
            default:
                break;
            }
        }
        display.disposeExec(new CocoaDisposeRunnable(this));
    }

    /**
     * Calls the public no-argument method of that name on target; a null target is skipped.
     */
    public static Object invokeMethod(CocoaUIEnhancer enhancer, Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the action when its application menu item is selected.
     */
    public static class MenuHook implements Listener {
        private final MenuItem item;
        private final IAction action;

        MenuHook(MenuItem item, IAction action) {
            this.item = item;
            this.action = action;
            item.addListener(SWT.Selection, this);
        }

        @Override
        public void handleEvent(Event event) {
            action.run();
        }

        public void dispose() {
            if (!item.isDisposed()) {
                item.removeListener(SWT.Selection, this);
            }
        }
    }
}
