/*
 * Stores string values as UTF-8 files, one file per key, while the subclass decides where each
 * key's file lives. Reads and writes both go through resolveFile, which rewrites a .t3 directory
 * segment in the located path to .3T, so both always land on the same file.
 */
package unnamed;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class ResourceFileStore implements KeyValueStore {

	private final Class resourceClass;

	protected ResourceFileStore(Class resourceClass) {
		this.resourceClass = resourceClass;
	}

	@Override
	public String getValue(String key) {
		File file = resolveFile(resourceClass, key);
		// A key with no location and a file that does not exist both read as null, just like a
		// read failure.
		if(null==file) return null;
		if(!file.exists()) return null;
		String result = null;
		try( BufferedInputStream input = new BufferedInputStream(new FileInputStream(file)) ) {
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int readCount;
			// Reads the whole file before decoding; an empty file yields an empty string, not
			// null.
			while ((readCount = input.read(buffer)) > 0) {
				bytes.write(buffer, 0, readCount);
			}
			// decode once so multi-byte characters are not split at buffer boundaries
			result = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// read failures yield null
		}
		return result;
	}

	@Override
	public void setValue(String key, String value) {
		try {
			File file = resolveFile(resourceClass, key);
			if(null==file) {
				// A key with no location is turned into an IOException, which then escapes
				// unchecked like any other write failure.
				throw new IOException();
			}
			Files.createParentDirs(file);
			Files.write(value, file, Charsets.UTF_8);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	protected File resolveFile(Class clazz, String path) {
		File result = locateFile(clazz, path);
		if(result != null) {
			String s = result.getAbsolutePath();
			// With / as the separator, /a/.t3/b becomes /a/.3T/b, and every such segment is
			// replaced. A path that ends in /.t3 becomes /a/.3T; only one of the two branches
			// applies.
			String dir = File.separator + ".t3" + File.separator;
			if (s.contains(dir)) {
				s = s.replace(dir, File.separator + ".3T" + File.separator);
			}
			else if (s.endsWith(File.separator + ".t3")) {
				s = s.substring(0, s.length() - ".t3".length()) + ".3T";
			}
			result = new File(s);
		}
		return result;
	}

	protected abstract File locateFile(Class clazz, String path);

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
