/*
 * Applies one table cell edit to a field node and keeps the text-index weights in step with it.
 */
package unnamed;

import java.util.function.Function;

class CellEditApplier implements Function<Tuple,Void> {
	
	final IndexEditor panel;
	
	CellEditApplier( IndexEditor panel ) {
		this.panel = panel;
	}
	
	public Void applyEdit( final Tuple row ) { 
		// The old value is read before any write so a change into or out of "text" can be
		// detected.
		Object previousValue = ((BsonNode) row.first ).getValue();
		// "ascending" is stored as 1, "descending" as -1, and any other string as it stands.
		if(((String) row.second ).equals( "ascending" )) {
			((BsonNode) row.first ).setValue( 1 );
		} else if(((String) row.second ).equals( "descending" )) {
			((BsonNode) row.first ).setValue( -1 );
		} else {
			((BsonNode) row.first ).setValue( row.second );
		}
		
		// Example: "text" changed to "ascending" stores 1 and removes the weight for the field's
		// path. Changing from 1 to "text" adds a weight instead; other changes leave the weights
		// alone.
		if( previousValue.equals( "text" ) && !((String) row.second ).equals( "text" )) {
			panel.indexModel.removeWeightByName((( BsonNode ) row.first ).getPath());
      		panel.refreshWeights();
		} else if( !previousValue.equals( "text" ) && (( String ) row.second ).equals( "text" )) {
       		panel.indexModel.setWeight((( BsonNode ) row.first ).getPath());
      		panel.refreshWeights();
		}
		return null;
	}
		
	@Override
	public Void apply( Tuple row ) {
		return applyEdit( row );
	}
}
