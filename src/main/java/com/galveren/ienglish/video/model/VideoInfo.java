/*
 * A serializable bean for one video. It holds the video's title and duration, the position index
 * of its module, and the module name, module title, file name and alias strings. Every field is
 * filled through a plain setter.
 */
package com.galveren.ienglish.video.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
	private String title;
	/**
	 * VideoXmlParser stores this in milliseconds: it multiplies the XML seconds value by 1000, so
	 * "90" becomes 90000.
	 */
	private long duration;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * VideoXmlParser gives every video of a module the same index: the module's position in the
	 * module list.
	 */
	private int index;
	private String moduleName;
	private String moduleTitle;
	private String fileName;
	private String aliasName;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleTitle() {
		return moduleTitle;
	}

	public void setModuleTitle(String moduleTitle) {
		this.moduleTitle = moduleTitle;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

}
