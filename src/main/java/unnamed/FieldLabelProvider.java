/*
 * Label for the chooser tree. A BsonNode shows its name passed through Escapers.javaEscaper; null
 * or any other element shows an empty string.
 */
package unnamed;

class FieldLabelProvider extends TreeTypeColumnLabelProvider {
	final FieldChooserDialog owner;

	FieldLabelProvider(FieldChooserDialog owner) {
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
