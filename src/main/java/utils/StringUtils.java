package utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StringUtils {

	/**
	 * The part of a path after its last separator, "/" or "\": "/a/b/c.xml" gives "c.xml".
	 */
	public static String extractFilename(String path) {
		int index = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
		return path.substring(index + 1);
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		try (InputStream in = is) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
