package unnamed;

import java.util.function.Function;

class CellEditApplier implements Function<DocumentPair,Void> {
	
	final IndexEditor panel;
	
	CellEditApplier( IndexEditor panel ) {
		this.panel = panel;
	}
	
	/**
	 * Inverse of the value labels: "ascending" stores 1, "descending" -1, other text as typed.
	 */
	public Void applyEdit( final DocumentPair row ) { 
		Object previousValue = ((DocumentField) row.key ).getValue();
		if(((String) row.value ).equals( "ascending" )) {
			((DocumentField) row.key ).setValue( 1 );
		} else if(((String) row.value ).equals( "descending" )) {
			((DocumentField) row.key ).setValue( -1 );
		} else {
			((DocumentField) row.key ).setValue( row.value );
		}
		
		// The saved old value shows a switch to or from "text", which adds or removes the model
		// path.
		if( previousValue.equals( "text" ) && !((String) row.value ).equals( "text" )) {
			panel.indexModel.removeField((( DocumentField ) row.key ).getPath());
      		panel.refreshWeights();
		} else if( !previousValue.equals( "text" ) && (( String ) row.value ).equals( "text" )) {
       		panel.indexModel.addField((( DocumentField ) row.key ).getPath());
      		panel.refreshWeights();
		}
		return null;
	}
		
	@Override
	public Void apply( DocumentPair row ) {
		return applyEdit( row );
	}
}
