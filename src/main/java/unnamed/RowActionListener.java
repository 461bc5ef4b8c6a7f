/*
 * A breadcrumb change pops the table view back to the chosen level; the item name is not used.
 */
package unnamed;

class RowActionListener implements BreadcrumbListener {
	final TableBrowser tableView;

	RowActionListener(final TableBrowser tableView) {
		this.tableView = tableView;
	}

	public void onItemChange(int level, String name) {
		tableView.popTo(level, false);
	}
}
