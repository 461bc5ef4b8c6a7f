/*
 * Forwards key presses from the editor's StyledText to SearchableEditor.handleKeyPressed. On key
 * release it cancels events with key code 102, the code handleKeyPressed treats as Find.
 */
package unnamed;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EditorKeyAdapter extends KeyAdapter{
   final StyledText text;   
   EditorKeyAdapter(final SearchableEditor owner, StyledText text) {
      this.owner = owner;
      this.text = text;
   }


   final SearchableEditor owner;

   @Override
   public void keyPressed(KeyEvent e) {
      owner.handleKeyPressed(text, e);
   }
   
   public void keyReleased(KeyEvent e) {
      if(e.keyCode == 102) {
         e.doit = false;
      }
   }
}
