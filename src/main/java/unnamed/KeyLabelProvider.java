/*
 * Supplies the text and background of the panel's value column, where DocumentTreePanel installs
 * it. A BsonNode shows its full name from the ValueAdapter, a NamedGroup shows its size as a
 * document count, and anything else shows empty text.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class KeyLabelProvider extends ColumnLabelProvider {

        protected Display display;
        protected ValueAdapter formatter;

        public KeyLabelProvider(Display display, ValueAdapter formatter) {
            this.display = display;
            this.formatter = formatter;

        }

        @Override
        public Color getBackground(Object key) {
            if (key == null || !(key instanceof BsonNode)) {
                return super.getBackground(key);
            }

            BsonNode node = (BsonNode) key;

            // Yellow marks an expanded node whose document has revision 0; everything else uses
            // the default background. A BsonNode whose getDocument() returns null throws here.
            if (node.isExpanded() && node.getDocument().revision == 0) {
                return display.getSystemColor(SWT.COLOR_YELLOW);
            } else {
                return super.getBackground(key);
            }
        }

        /** Returns the label text of the object.
         * 
         * @param key the key object.
         * @return
         * the text.
         */
        @Override
        public String getText(Object key) {
            if (key == null) {
                return "";
            }

            if (key instanceof BsonNode) {
                return formatter.getFullName((BsonNode) key);
            }  else  if (key instanceof NamedGroup) {
                int count = ((NamedGroup) key).size();
                // For example, a group of size 3 shows "3 documents"; the wording stays plural
                // even for 1.
                return String.valueOf(count) + " documents";
            }
            
            return "";
        }

    }
