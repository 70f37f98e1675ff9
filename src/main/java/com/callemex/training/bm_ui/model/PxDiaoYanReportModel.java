/*
 * Holds one survey report: title, status code, start and end times, a list of send-range strings
 * and a list of question items, each a PxDiaoYanReportItemModel. The counts number, ye_number and
 * no_number are kept as text, so a caller must parse them before any arithmetic or comparison.
 */
package com.callemex.training.bm_ui.model;

import java.util.List;

/**
 * A survey report (getResearchById).
 */
public class PxDiaoYanReportModel {
	private String title;
	/** "0" not started, "1" running, "2" ended */
	private String status;
	private String start_time;
	private String end_time;
	/**
	 * The setter stores the given list itself and the getter returns that same reference, so a
	 * caller's changes to it show here.
	 */
	private List<String> send_range;
	private String problem;
	private String number;
	private String ye_number;
	private String no_number;
	/**
	 * Same sharing as send_range: the stored list is the one passed in, and it stays null until a
	 * setter or parser fills it.
	 */
	private List<PxDiaoYanReportItemModel> researchproblem;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public List<String> getSend_range() {
		return send_range;
	}

	public void setSend_range(List<String> send_range) {
		this.send_range = send_range;
	}

	public String getProblem() {
		return problem;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getYe_number() {
		return ye_number;
	}

	public void setYe_number(String ye_number) {
		this.ye_number = ye_number;
	}

	public String getNo_number() {
		return no_number;
	}

	public void setNo_number(String no_number) {
		this.no_number = no_number;
	}

	public List<PxDiaoYanReportItemModel> getResearchproblem() {
		return researchproblem;
	}

	public void setResearchproblem(List<PxDiaoYanReportItemModel> researchproblem) {
		this.researchproblem = researchproblem;
	}
}
