/*
 * Holds one privilege: a Resource plus a raw list of action entries. Both clone and copyTo give
 * the copy its own cloned resource and a new ArrayList of actions, so edits to the copy's list or
 * resource leave the source unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Privilege implements Cloneable {
    public static final String iconPath = "/t3/utils/fc/roles/16x16/set_security_question.png";
    
    protected Resource resource;
    protected List actions = new ArrayList();

    public Privilege() {
        // The no-argument form starts from a namespace resource whose database and collection
        // names are both empty.
        resource = Resource.forNamespace("", "");
    }

    public Privilege(Resource resource) {
        this.resource = resource;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public List getActions() {
        return actions;
    }

    @Override
    public Object clone() {
        Privilege result = new Privilege();
        copyTo(result);
        return result;
    }

    public void copyTo(Privilege result) {
        try {
            result.resource = (Resource) resource.clone();
        } catch (CloneNotSupportedException e) {
        }
        result.actions = new ArrayList(actions);
    }

}
