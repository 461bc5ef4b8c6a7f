/*
 * Plain holder for a CollectionNode, a CollectionCopyMode, a DocumentCopyMode and a label string.
 * The constructor sets all four, and none of the fields is final.
 */
package unnamed;

class ConnectionInfo {
    CollectionNode server;
    CollectionCopyMode settings;
    DocumentCopyMode credentials;
    String label;

    ConnectionInfo(CollectionNode server, CollectionCopyMode settings, DocumentCopyMode credentials, String label) {
        this.server = server;
        this.settings = settings;
        this.credentials = credentials;
        this.label = label;
    }
}
