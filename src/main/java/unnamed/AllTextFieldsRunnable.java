/*
 * Appends a "$** (all text fields)" wildcard node to the given field tree, then installs that tree
 * as the index editor's field definitions.
 */
package unnamed;

class AllTextFieldsRunnable implements Runnable {
    final IndexEditor owner;
    final DocumentNode resultSet;

    AllTextFieldsRunnable(IndexEditor ref, DocumentNode node) {
        owner = ref;
        resultSet = node;
    }

    @Override
    public void run() {
        resultSet.addChild(new BsonNode("$** (all text fields)", BsonType.ALL_TEXT_FIELDS));
        owner.fieldDefs = resultSet;
    }
}
