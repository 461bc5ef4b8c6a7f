/*
 * Delivers a list of role results: an empty inherited message passes the results ArrayList to
 * onSuccess, while any other message goes to onFailure by itself, without the partial results.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.ArrayList;

@SuppressWarnings({"unchecked"})
class ReturnRoleListTask extends TaskCallback {
    final UserRoleManager owner;
    final Function onSuccess;
    final ArrayList results;
    final Function onFailure;

    ReturnRoleListTask(UserRoleManager owner, Function onSuccess, ArrayList results, Function onFailure) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.results = results;
        this.onFailure = onFailure;
    }


    @Override
    public void run() {
        if (message.isEmpty())
            onSuccess.apply(results);
        else
            onFailure.apply(message);
    }
}
