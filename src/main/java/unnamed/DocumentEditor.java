/*
 * Contract for a document editor with a source side and a target side, combining validation,
 * drawing, view callbacks and client access. Callers enable, show, focus or clear a side, put
 * whole documents, fields or values at paths into one side, and read the selected panel of each.
 */
package unnamed;

import org.eclipse.swt.graphics.Drawable;

public interface DocumentEditor extends JsonValidator, Drawable, ViewCallbacks, ClientView {
    
      boolean isBusy();
      
      void enableSide(EndpointSide leftSide);
      void disableSide(EndpointSide left);
      void showSide(EndpointSide leftSide);
      void hideSide(EndpointSide leftSide);
      void focusSide(EndpointSide leftSide);
      void clearSide(EndpointSide side);
      
      void refreshView();
      
      void setDocument(DocumentNode node);
      void setValue(Object value, EndpointSide side);
      void setValueAt(Object path, EndpointSide side, Object value);
      void removeValue(Object path, EndpointSide side);
      void setField(BsonNode fieldNode);
      
      DocumentViewPanel getSourceSelection();
      DocumentViewPanel getTargetSelection();
      
      void replaceDocument(DocumentNode document);
}
