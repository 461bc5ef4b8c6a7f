package unnamed;

import com.google.common.base.Function;

class UserSavedHandler implements Function<User, Void> {
	final UserDialog dialog;



	UserSavedHandler(UserDialog aThat) {
		dialog = aThat;
	}


		
	/**
	 * If the roles table is already disposed when the save result arrives, nothing happens.
	 * Otherwise the dialog closes through closeWithOk.
	 */
	public Void handleUserSaved(User savedUser) {
		if (dialog.rolesTable.isDisposed()) {
			return null;
		}
		dialog.closeWithOk();
		return null;
	}



	@Override
	public Void apply(User aArg0) {
		return handleUserSaved(aArg0);
	}
}
