/*
 * Lists the three destinations the export dialog can send documents to.
 */
package unnamed;

public enum ExportTarget
{
   FILE, CLIPBOARD, COLLECTION;
}
