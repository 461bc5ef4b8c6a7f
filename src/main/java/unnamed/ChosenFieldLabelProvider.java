/*
 * Label provider for the discovered-fields tree column. A BsonNode shows its name passed through
 * Escapers.javaEscaper, and null or any other element shows an empty string.
 */
package unnamed;

class ChosenFieldLabelProvider extends TreeTypeColumnLabelProvider {
    final FieldSelectionDialog owner;

    ChosenFieldLabelProvider(FieldSelectionDialog owner) {
        this.owner = owner;
    }

    public String getText(Object element) {
        if (element == null) return "";

        if (element instanceof BsonNode) {
            BsonNode field = (BsonNode) element;
            
            return Escapers.javaEscaper.escape(field.getName());
        } else {
            return "";
        }
    }
}
