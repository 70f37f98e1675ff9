package com.callemex.training.bm_ui.model;

/**
 * Holds five string values: doing, finished, notStart, pid and search. None is initialised, so
 * each stays null until set, and any numeric use of them needs parsing.
 */
public class KeChengJinDuModel {
	private String doing;
	private String finished;
	private String notStart;
	private String pid;
	private String search;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getDoing() {
		return doing;
	}

	public void setDoing(String doing) {
		this.doing = doing;
	}

	public String getFinished() {
		return finished;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}

	public String getNotStart() {
		return notStart;
	}

	public void setNotStart(String notStart) {
		this.notStart = notStart;
	}
}
