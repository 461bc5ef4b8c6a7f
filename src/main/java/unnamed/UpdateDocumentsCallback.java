/*
 * Reports the result of an update. With an empty inherited message, onSuccess receives a count
 * such as "4 documents updated."; otherwise onFailure receives the error text followed by how many
 * documents were updated.
 */
package unnamed;

import java.util.function.Function;

class UpdateDocumentsCallback extends TaskCallback {
	UpdateDocumentsCallback(MongoDocumentOperations owner, Function onSuccess, Function onFailure) {
		this.owner = owner;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}
	
	@Override
	public void run() {
		if (message.isEmpty()) {
			onSuccess.apply(processedCount + " documents updated.");
		} else {			
			onFailure.apply("Failed to update (all) documents:\n\n" + message + "\n\n" + processedCount + " documents were updated.\n\n");
		}
	}
	
	final Function onSuccess;
	final Function onFailure;
	final MongoDocumentOperations owner;
}
