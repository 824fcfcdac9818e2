/*
 * Holds a count next to a list of VideoModule entries. The count is set on its own and is not
 * derived from the list's size.
 */
package com.galveren.ienglish.video.model;

import java.util.List;

public class ModuleGroup {
	private int count;
	private List<VideoModule> modules;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<VideoModule> getModules() {
		return modules;
	}

	public void setModules(List<VideoModule> modules) {
		this.modules = modules;
	}

}
