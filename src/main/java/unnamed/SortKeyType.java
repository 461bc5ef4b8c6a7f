/*
 * Kinds of key a SortState can sort on; ColumnSortListener always sets FIELD.
 */
package unnamed;

public enum SortKeyType
{
	FIELD,
	ID_FIELD,
	ARRAY_INDEX,
	ARRAY_ELEMENT_VALUE,
}
