package unnamed;

import java.util.function.Function;

import org.eclipse.swt.widgets.Display;

/**
 * This {@link FunctionQueryCallback} is used to retrieve the result of a single-
 * element query and pass it to the result function.
 * 
 *
 */
class FunctionQueryCallback implements RetrievalCallback {

	final ClientView view;
	final Function resultFunction;
  final MongoDocumentOperations controller;

	FunctionQueryCallback(MongoDocumentOperations controller, ClientView view, Function resultFunction) {
	  this.controller = controller;
		this.view = view;
		this.resultFunction = resultFunction;
	}

	@Override
	public void onDone(AbstractQuery query) {
		// Runs on the default display's UI thread; the function always gets a Tuple, with null
		// data and a message on every non-success path.
		Display.getDefault().asyncExec(() -> {
          controller.removeTask(view);

          // An empty result is reported as not found; otherwise only the first document is passed,
          // with an empty message.
          if (query.getResult().size() == 0) {
			resultFunction.apply(new Tuple(null, "Document wasn't found.")); //$NON-NLS-1$
          } else {
          // update view with new data
          resultFunction.apply(new Tuple(query.getResult().getChildAt(0), "")); //$NON-NLS-1$
        }
      });
	}

	@Override
	public void onInterrupted(AbstractQuery query) {
		Display.getDefault().asyncExec(() -> {
          controller.removeTask(view);
          resultFunction.apply(new Tuple(null, "Query aborted")); //$NON-NLS-1$
        });
	}

	@Override
	public void onError(AbstractQuery query, String message, boolean isConnectionClosed) {
    Display.getDefault().asyncExec(() -> {
          controller.removeTask(view);
          resultFunction.apply(new Tuple(null, message));
        });
	}
}
