/*
 * Dispose listener that releases the title image and each license image held by a LicenseDialog2
 * when the watched widget is disposed.
 */
package unnamed;

import java.util.ArrayList;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

class ImageDisposeListener2 implements DisposeListener
{
 		private final LicenseDialog2 holder;
 		
 		ImageDisposeListener2(LicenseDialog2 holder)
 		{
 			this.holder = holder;
 		}
 		
 		@Override
 		public void widgetDisposed(DisposeEvent event)
 		{
 			
 			if (null != holder.titleImage)
 				holder.titleImage.dispose();
 			if (null != holder.licenseImages)
 			{
 				// The untyped list is cast to ArrayList<Image> and every element is disposed, so
 				// it must hold only non-null images.
 				for (Image icon : (ArrayList<Image>) holder.licenseImages)
 					icon.dispose();
 			}
 		}										
}
