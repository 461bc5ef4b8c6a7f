/*
 * Lists three node kinds, Collection, GridFS and Index, in that ordinal order.
 */
package unnamed;

enum NodeType {
    Collection,
    GridFS,
    Index
}
