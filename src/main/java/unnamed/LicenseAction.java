package unnamed;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;

class LicenseAction extends Action
{
    final MainWindow owner;

    LicenseAction(MainWindow mainWindow) {
        owner = mainWindow;
    }

    @Override
    public void run()
    {
        // Starts as non-commercial and switches to commercial only when the license state is
        // REGISTERED.
        LicenseType initialLT = LicenseType.NonCommercialLicenseUser;
        if (LicenseManager.getInstance().getStatus().getMode().equals(
                LicenseType3.REGISTERED))
        {
            initialLT = LicenseType.CommercialLicenseUser;
        }
        PreferencesDialog dialog = new PreferencesDialog(owner.shell,
                DriverType.DM, initialLT);
        // Cancel or an unchanged dialog leaves everything alone; settings reload before the tabs
        // refresh so the tabs see them.
        if (dialog.open() == Window.OK && dialog.isChanged())
        {
            owner.connection.applySettings();
            owner.refreshCollectionTabs();
        }
    }
}
