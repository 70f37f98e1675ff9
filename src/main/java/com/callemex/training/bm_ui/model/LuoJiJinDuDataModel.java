/*
 * Holds five String values, pid, search, finishSuammary, notStart and finishPlan, each with a
 * plain getter and setter; no field has an initializer, so every getter returns null until its
 * setter has run.
 */
package com.callemex.training.bm_ui.model;

public class LuoJiJinDuDataModel {
	private String pid;
	private String search;
	private String finishSuammary;
	private String notStart;
	private String finishPlan;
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
	public String getFinishSuammary() {
		return finishSuammary;
	}
	public void setFinishSuammary(String finishSuammary) {
		this.finishSuammary = finishSuammary;
	}
	public String getNotStart() {
		return notStart;
	}
	public void setNotStart(String notStart) {
		this.notStart = notStart;
	}
	public String getFinishPlan() {
		return finishPlan;
	}
	public void setFinishPlan(String finishPlan) {
		this.finishPlan = finishPlan;
	}
}
