package unnamed;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Used to categorize the items in the tree/table viewer. Privileges are grouped
 * by the kind of their resource and placed before all other items:
 * <ol>
 * <li> Privileges whose resource sorts first</li>
 * <li> Privileges whose resource sorts second</li>
 * <li> All other privileges</li>
 * <li> All other items</li>
 * </ol>
 * 
 */
class CategorySorter extends ViewerSorter {
    final RoleEditDialog dialog;
    
    /**
     * A new CategorySorter.
     * @param dialog the associated dialog. Never <code>null</code>.
     */
    CategorySorter(final RoleEditDialog dialog) {
        this.dialog = dialog;
    }
    
    
/**
 * @see org.eclipse.jface.viewers.ViewerSorter#category(java.lang.Object)
 */
public int category(final Object element) {
    if (element instanceof Privilege) {
        final Privilege privilege= (Privilege)element;
        
        // Lower categories sort first: cluster, then anyResource, then namespaces.
        if (privilege.getResource().isCluster()) {
            return 0;
        }
        if (privilege.getResource().isAnyResource()) {
            return 1;
        }
        return 2;
    }
    
    // Every non-Privilege element, null included, sorts after all privileges.
    return 3;
}
}
