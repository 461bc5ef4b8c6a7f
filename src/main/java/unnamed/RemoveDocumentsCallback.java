/*
 * Reports the result of a removal. With an empty inherited message, onSuccess receives a count
 * such as "4 documents removed."; otherwise onFailure receives the error text followed by how many
 * documents were removed anyway.
 */
package unnamed;

import java.util.function.Function;

class RemoveDocumentsCallback extends TaskCallback {
	RemoveDocumentsCallback(MongoDocumentOperations owner, Function onSuccess, Function onFailure) {
		this.owner = owner;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}
	
	@Override
	public void run() {
		if (message.isEmpty()) {
			onSuccess.apply(processedCount + " documents removed.");
		} else {			
			onFailure.apply("Failed to remove (all) documents:\n\n" + message + "\n\n" + processedCount + " documents were removed.\n\n");
		}
	}
	
	final Function onSuccess;
	final Function onFailure;
	final MongoDocumentOperations owner;
}
