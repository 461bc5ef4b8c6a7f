package unnamed;

/**
 * Handles the result of the async rename task.
 */
class RenameResultJob extends TaskCallback
{
	final MongoDocumentOperations mdo;
	final ClientView view;
	final BsonNode property;
	final String newName;

	/**
	 * Creates the callback
	 * @param view the view
	 * @param property the field that has been renamed
	 * @param newName the name applied to the field if the rename fails
	 */
	RenameResultJob( MongoDocumentOperations mdo, ClientView view, BsonNode property, String newName )
	{
		this.mdo = mdo;
		this.view = view;
		this.property = property;
		this.newName = newName;
	}
	
	@Override
	public void run()
	{
		// The view may have been closed while the rename ran.
		if ( this.view.isDisposed() )
		{
			return;
		}
		if ( message.isEmpty() == false )
		{
			/*
			 * Something went wrong - complain and reset the field name.
			 */
			this.view.showError( "Rename failed", message );
			// The field takes newName and is redrawn, so the view matches the name that is
			// actually stored.
			this.property.setName( this.newName );
			this.view.onNodeSelected( this.property );
		}
		else
		{
			// document editors get notified of the changed field
			if ( this.view instanceof DocumentEditor )
			{
				((DocumentEditor)this.view).setField( this.property );
			}
		}
		// Reached on both the failure and the success path, after the field has been updated.
		this.view.resetStatus();
	}
}
