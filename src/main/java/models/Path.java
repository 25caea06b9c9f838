/*
 * Wraps a file path string and turns backslashes into forward slashes, so every split below works
 * on '/' alone. From it, the class derives the file name, the name without extension, the folder
 * and the extension. An empty string counts as undefined and makes each derived part empty.
 * Equality and hashing use the normalized string.
 */
package models;

import utils.StringUtils;

public class Path {
	private String path;
	
	public Path (String path) {
		setPath(path);
	}
	
	public Boolean isDefined () {
		return !path.equals("");
	}
	
	public String getAbsolute() {
		return path;
	}
	
	public String getFilename() {
		if (isDefined()) {
			return StringUtils.extractFilename(path);
		} return "";
	}
	
	public String getName () {
		if (isDefined()) {
			// A file name without an extension is its own name.
			int dot = getFilename().lastIndexOf(".");
			return dot < 0 ? getFilename() : getFilename().substring(0, dot);
		} return "";
	}
	
	public String getBase() {
		if (isDefined()) {
			// A bare file name has an empty base.
			return path.substring(0, Math.max(path.lastIndexOf("/"), 0));
		} return "";
	}
	
	public String getExtension(){
		if (isDefined()) {
			// With no dot the whole path comes back, because lastIndexOf gives -1 and substring
			// then starts at 0; "a/b.txt" gives "txt".
			return path.substring(path.lastIndexOf(".")+1);
		} return "";
	}
	
	public void setPath(String path) {
		this.path = path.replace("\\", "/");
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof Path) && (((Path)o).getAbsolute().equals(path));
	}
	
	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
