/*
 * Stores the chosen default language in the index model.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LanguageSelectionListener extends SelectionAdapter {			

	final IndexEditor panel;

	LanguageSelectionListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
    	// Index 0 clears the language; any other entry is stored in lower case, so "English"
    	// becomes "english".
    	if( panel.languageCombo.getSelectionIndex() == 0 ) {
    		panel.indexModel.setDefaultLanguage( null );
    	} else {
    		panel.indexModel.setDefaultLanguage( panel.languageCombo.getText().toLowerCase());
    	}
	}
}
