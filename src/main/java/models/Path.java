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
			return getFilename().substring(0, getFilename().lastIndexOf("."));
		} return "";
	}
	
	public String getBase() {
		if (isDefined()) {
			return path.substring(0, path.lastIndexOf("/"));
		} return "";
	}
	
	public String getExtension(){
		if (isDefined()) {
			return path.substring(path.lastIndexOf(".")+1);
		} return "";
	}
	
	public void setPath(String path) {
		this.path = path.replace("\\", "/");
	}
	
	@Override
	public boolean equals(Object o) {
		return (((Path)o).getAbsolute().equals(path));
	}
}
