package com.callemex.training.entity;

import com.callemex.training.base.BaseMarker;
import java.util.ArrayList;
import java.util.List;

/**
 * A position test paper (positionTest), filled by hand from the reply.
 */
public class PositionTestEntity extends BaseMarker {
	/** 1 = may test, -1 = report */
	private int canTest;
	private String errorMsg;
	private String paperId;
	/** minutes */
	private double leftTime;
	private List<Question> questions;

	public int getCanTest() {
		return canTest;
	}

	public void setCanTest(int canTest) {
		this.canTest = canTest;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public double getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(double leftTime) {
		this.leftTime = leftTime;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	/**
	 * A question of a position test.
	 */
	public static class Question extends BaseMarker {
		private String id;
		private String title;
		private String content;
		private String analysis;
		/** 1 single choice, 2 multiple choice */
		private int type;
		/** the option texts */
		private List<String> list;
		/** 1-based option numbers */
		private List<Integer> rightOption;
		/** 1-based option numbers */
		private List<Integer> userOption;

		/** True for a single-choice question (type 1); type 2 is multiple choice. */
		public boolean isSingle() {
			return type == 1;
		}

		/** Whether the user chose the 1-based option. */
		public boolean hasChoice(int option) {
			return userOption != null && userOption.contains(option);
		}

		/** Whether the 1-based option is a right answer. */
		public boolean isCorrect(int option) {
			return rightOption != null && rightOption.contains(option);
		}

		/**
		 * A tap on the 1-based option: a single-choice question keeps only it, a multiple-choice
		 * question adds or removes it.
		 */
		public void setUserOption(int option) {
			if (userOption == null) {
				userOption = new ArrayList<Integer>();
			}
			Integer value = Integer.valueOf(option);
			if (isSingle()) {
				userOption.clear();
				userOption.add(value);
			} else if (userOption.contains(value)) {
				userOption.remove(value);
			} else {
				userOption.add(value);
			}
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getAnalysis() {
			return analysis;
		}

		public void setAnalysis(String analysis) {
			this.analysis = analysis;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public List<Integer> getRightOption() {
			return rightOption;
		}

		public void setRightOption(List<Integer> rightOption) {
			this.rightOption = rightOption;
		}

		public List<Integer> getUserOption() {
			return userOption;
		}

		public void setUserOption(List<Integer> userOption) {
			this.userOption = userOption;
		}
	}
}
