/*
 * Shows the questions of a PositionTestEntity one at a time, each with its type, title, position,
 * choices and analysis text, beside a grid of all questions. Tapping a grid cell sets
 * currentIndex, marks that cell in the grid adapter and redraws the question panel through
 * showQuestion. The question list only comes from the constructor that takes an entity; with the
 * empty constructor the list stays empty, and onCreateView returns the bare layout without wiring
 * any views. A tappable overlay drawn at reduced alpha hides itself on click.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.ui.activity.PositionCertTestActivity;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.fragment.adapter.AnswerSheetAdapter2;
import com.callemex.training.ui.fragment.adapter.ChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The system recreates fragments with the empty constructor, which leaves questions empty;
 * onCreateView checks for that case.
 */
@SuppressLint("ValidFragment")
public class PositionCertTest_ReportFragment extends VTBaseFragment implements View.OnClickListener {

	private static final String TAG = PositionCertTest_ReportFragment.class.getSimpleName();

	private String questionKey = null;
	/**
	 * Starts as an empty list rather than null, so the isEmpty check in onCreateView works for an
	 * instance built with the empty constructor.
	 */
	private List<PositionTestEntity.Question> questions = new ArrayList<PositionTestEntity.Question>();

	// 数据
	private PositionTestEntity testEntity = null;

	private PositionCertTestActivity activity;

	private MyGridView questionGrid = null;

	private TextView subTitleView = null;
	private TextView indexView = null;
	private TextView analyzeView = null;

	private MyListView choicesList = null;

	private ChoiceAdapter choicesAdapter = null;

	private RelativeLayout guideBg;

	/**
	 * Zero-based and read in onCreateView, so a value set before the view is created picks the
	 * first question shown; it must be below questions.size() or questions.get throws.
	 */
	public int currentIndex = 0;

	private PositionTestEntity.Question currentQuestion = null;

	private AnswerSheetAdapter2 gridAdapter = null;

	@Override
	public void onAttach(Activity activity) {
		// 拿到该fragment所属activity的句柄
		super.onAttach(activity);
		this.activity = (PositionCertTestActivity) activity;
	}

	@Override
	public void onDestroyView() {

		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	public PositionCertTest_ReportFragment() {

	}

	public PositionCertTest_ReportFragment(PositionTestEntity testEntity) {
		this.testEntity = testEntity;
		this.questions = testEntity.getQuestions();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_lecturecert_test_report,null);
		// An instance the system restores has no paper; the activity loads it again and replaces
		// this one.
		if (questions.isEmpty()) {
			return rootView;
		}
		currentQuestion = questions.get(currentIndex);

		initViews(rootView);
		setListeners(this);

		gridAdapter = new AnswerSheetAdapter2(activity, questions);
		// The selection is set before the grid gets its adapter, so the first draw already marks
		// the current cell.
		gridAdapter.setSelectedIndex(currentIndex);

		questionGrid.setAdapter(gridAdapter);

		showQuestion(currentQuestion);

		questionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,long id) {

				// Grid positions match question indexes because the grid adapter was built from
				// the same list; currentIndex is updated before showQuestion, which reads it.
				currentIndex = position;
				gridAdapter.setSelectedIndex(position);
				gridAdapter.notifyDataSetChanged();

				currentQuestion = questions.get(position);
				showQuestion(currentQuestion);
			}
		});

		return rootView;

	}

	private void initViews(View rootView) {
		questionGrid = (MyGridView) rootView.findViewById(R.id.gridView1);

		subTitleView = (TextView) rootView.findViewById(R.id.tx_sub_title);
		indexView = (TextView) rootView.findViewById(R.id.tx_index);

		// Fake bold is set on the view's own paint, so it applies to whatever text indexView shows
		// later.
		TextPaint tp = indexView.getPaint();

		tp.setFakeBoldText(true);

		choicesList = (MyListView) rootView.findViewById(R.id.lv_choices);

		analyzeView = (TextView) rootView.findViewById(R.id.tx_analyze);

		guideBg = (RelativeLayout) rootView.findViewById(R.id.re_guide_bg);

		// 90 out of 255 leaves the overlay background partly see-through; the overlay starts
		// visible for each new view.
		guideBg.getBackground().setAlpha(90);
	}
	
	/**
	 * 显示题目
	 * 
	 * @param question
	 */
	void showQuestion(PositionTestEntity.Question question) {

		// The position text comes from currentIndex, not from the question passed in, so callers
		// must set currentIndex first. For example, currentIndex 2 with ten questions shows
		// "3/10".
		String typeStr = question.isSingle() ? "[ 单选 ] " : "[ 多选 ] ";

		indexView.setText((currentIndex + 1) + "/" + questions.size());

		subTitleView.setText(typeStr + question.getTitle());

		analyzeView.setText(question.getAnalysis());

		// A new ChoiceAdapter is built for every question shown instead of updating the old one.
		choicesAdapter = new ChoiceAdapter(getActivity(), question);

		choicesList.setAdapter(choicesAdapter);

	}

	private void setListeners(PositionCertTest_ReportFragment context) {

		guideBg.setOnClickListener(this);
	}

	@Override
	public String getRequestTag() {
		return "http://training.example:80/trainingApi/api/positionTest";
	}


	@Override
	public void onClick(View v) {

		// The dismissal is not stored anywhere, so each newly created view shows the overlay
		// again.
		switch (v.getId()) {
		case R.id.re_guide_bg:

			guideBg.setVisibility(View.GONE);

			break;

		default:
			break;
		}
	}

}
