/*
 * Holds a list of file entries with paging numbers, and removes entries by name.
 */
package unnamed;

import java.util.List;

public class FileListQuery {
	public List files;
	public int from;
	public int limit;
	public int total;

	/**
	 * Removes every matching entry. After a removal the index stays put, because the next entry
	 * has shifted into that slot.
	 */
	public void removeFile(String name) {
		int i = 0;
		while (i < files.size()) {
			if (((FileEntry) files.get(i)).getName().equals(name)) {
				files.remove(i);
				continue;
			}
			i += 1;
		}
	}
}
