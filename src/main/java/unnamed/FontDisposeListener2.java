/*
 * Disposes the given font when the widget this listener is registered on is disposed, skipping a
 * null or already disposed font.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class FontDisposeListener2 implements DisposeListener { 
  @Override 
  public void widgetDisposed(DisposeEvent e) { 
    if (font != null && !font.isDisposed()) { 
      font.dispose(); 
    } 
  } 

  final DBRefEditor owner;
  final Font font; 


  
FontDisposeListener2(DBRefEditor owner, Font font) {
  this.owner = owner;
  this.font = font;
  }

} // end class FontDisposeListener2
