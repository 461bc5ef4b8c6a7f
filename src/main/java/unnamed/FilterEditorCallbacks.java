/*
 * Host callbacks that a filter condition editor calls to report changes, add rows, run a search,
 * clear the filter and reach the filter model.
 */
package unnamed;

public interface FilterEditorCallbacks {

    /**
     * Callback implementation used by the FilterConditionEditor. 
     */
    public abstract void onFilterChanged();

    public abstract void addRow(IndentedPanel row);

    public abstract void onSearch();

    public abstract void clearFilter();

    public abstract PanelHost getFilterModel();
}
