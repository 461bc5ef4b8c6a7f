/*
 * Labels tree rows: privileges show their resource's short string and a fixed icon, action infos
 * show their name and another fixed icon, and any other element falls back to the default column
 * label text and image.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

public class RoleLabelProvider2 extends ColumnLabelProvider {

     @Override
     public String getText(final Object element) {
    	 if (element instanceof Privilege) {
    		 return ((Privilege)element).getResource().toShortString();
    	 } else if (element instanceof ActionInfo) {
    		 return ((ActionInfo)element).getName();
    	 }
         return super.getText(element);
     }

     @Override
     public Image getImage(final Object element) {
    	 if (element instanceof Privilege) {
    		 ((Privilege)element).getResource();
    		 return ImageCache.getImage("/t3/utils/fc/roles/16x16/set_security_question.png");
    	 } else if (element instanceof ActionInfo) {
    		 return ImageCache.getImage("/t3/utils/fc/roles/16x16/bullet_lightning_3t.png");
    	 }
    	 return super.getImage(element);
     }

}
