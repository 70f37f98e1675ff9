/*
 * Runs a paged quiz screen: each page is a prebuilt view from pageViews and is bound to the
 * TextModel at the same index in questions. When a page is created, instantiateItem hides every
 * option row and the text box, then shows and fills only what that question's type and answer
 * array need. Option clicks write the learner's choice straight into the shared TextModel, so
 * answers survive leaving a page. PageNavListener moves between pages through the activity. On the
 * last page it turns the recorded answers into a JSON string for activity.submitAnswers, asking
 * first when some questions are still unanswered.
 */
package com.callemex.training.bm_ui.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.callemex.training.R;
import com.callemex.training.bm_ui.AnalogyExaminationActivity;
import com.callemex.training.bm_ui.model.AnSwerModel;
import com.callemex.training.bm_ui.model.MyAnswersModel;
import com.callemex.training.bm_ui.model.TextModel;
import com.callemex.training.bm_ui.view.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

public class AnalogyPagerAdapter extends PagerAdapter {
	/**
	 * Holds the views looked up from one page. A new holder is made on every instantiateItem call,
	 * and that page's click listeners capture it, so they only change the icons and reading of
	 * their own page.
	 */
	public class ItemHolder {
		TextView totalText;
		LinearLayout upLayout;
		LinearLayout nextLayout;
		TextView nextText;
		TextView questionText;
		
		/**
		 * Six option rows, one per letter A to F. A row becomes visible only when the question's
		 * answer array has the matching choice key with a non-empty value.
		 */
		LinearLayout layoutA;
		LinearLayout layoutB;
		LinearLayout layoutC;
		LinearLayout layoutD;
		LinearLayout layoutE;
		LinearLayout layoutF;
		
		/**
		 * Per-option icons, swapped between the _no and _ok drawables to show whether the option
		 * is picked. Single-choice pages use the icon_x family and multiple-choice pages use the
		 * icon_d_x family.
		 */
		ImageView imageA;
		ImageView imageB;
		ImageView imageC;
		ImageView imageD;
		ImageView imageE;
		ImageView imageF;
		
		TextView textA;
		TextView textB;
		TextView textC;
		TextView textD;
		TextView textE;
		TextView textF;
		
		/**
		 * Shown only for type "3" questions. Its text is copied into the question's answer only
		 * when PageNavListener handles a navigation or submit click, not while typing.
		 */
		ContainsEmojiEditText inputEdit;
	}
	AnalogyExaminationActivity activity;
	/**
	 * Pages are looked up by position together with questions, so the two lists must line up index
	 * for index. getCount uses only this list.
	 */
	List<View> pageViews;
	/**
	 * The TextModel objects here are the single store of answers: click handlers mutate them and
	 * the submit branch reads them back.
	 */
	List<TextModel> questions;
	/**
	 * Overwritten on every instantiateItem call, so it holds the page instantiated most recently,
	 * which need not be the page on screen.
	 */
	View currentView;

	/**
	 * Keeps the given list references as they are, so the caller and the adapter work on the same
	 * TextModel objects and answers recorded here are visible to the caller.
	 */
	public AnalogyPagerAdapter(AnalogyExaminationActivity activity, List<View> pageViews, List<TextModel> questions) {
		this.activity = activity;
		this.pageViews = pageViews;
		this.questions = questions;
	}


		/**
		 * 执行更新
		 */
		public void updateData(List<View> pageViews, List<TextModel> questions) {
			// Both lists are replaced together before notifyDataSetChanged, which keeps positions
			// in pageViews and questions aligned for the next instantiateItem calls.
			this.pageViews = pageViews;
			this.questions = questions;
			notifyDataSetChanged();
		}
	/*
	 * 移除分页
	 */

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view stored at this position rather than the passed object. This works
		// because instantiateItem returns that same view as the page key.
		container.removeView(pageViews.get(position));

	}

	/*
	 * 初始化
	 */

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Built fresh for each instantiation so that the listeners below capture this page's views
		// and position.
		final ItemHolder holder = new ItemHolder();
		currentView = pageViews.get(position);
		// Every lookup assumes the page layout contains all these ids; the later setVisibility and
		// setText calls use the results directly.
		holder.upLayout = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_upLayout);
		holder.nextLayout = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_nextLayout);
		holder.nextText = (TextView) currentView.findViewById(R.id.menu_bottom_nextTV);
		holder.questionText = (TextView) currentView.findViewById(R.id.activity_prepare_test_question);
		holder.totalText = (TextView) currentView.findViewById(R.id.activity_prepare_test_totalTv);
		holder.layoutA = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_layout_a);
		holder.layoutB = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_layout_b);
		holder.layoutC = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_layout_c);
		holder.layoutD = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_layout_d);
		holder.layoutE = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_layout_e);
		holder.layoutF = (LinearLayout) currentView.findViewById(R.id.activity_prepare_test_layout_f);
		holder.imageA = (ImageView) currentView.findViewById(R.id.vote_submit_select_image_a);
		holder.imageB = (ImageView) currentView.findViewById(R.id.vote_submit_select_image_b);
		holder.imageC = (ImageView) currentView.findViewById(R.id.vote_submit_select_image_c);
		holder.imageD = (ImageView) currentView.findViewById(R.id.vote_submit_select_image_d);
		holder.imageE = (ImageView) currentView.findViewById(R.id.vote_submit_select_image_e);
		holder.imageF = (ImageView) currentView.findViewById(R.id.vote_submit_select_image_f);
		holder.textA = (TextView) currentView.findViewById(R.id.vote_submit_select_text_a);
		holder.textB = (TextView) currentView.findViewById(R.id.vote_submit_select_text_b);
		holder.textC = (TextView) currentView.findViewById(R.id.vote_submit_select_text_c);
		holder.textD = (TextView) currentView.findViewById(R.id.vote_submit_select_text_d);
		holder.textE = (TextView) currentView.findViewById(R.id.vote_submit_select_text_e);
		holder.textF = (TextView) currentView.findViewById(R.id.vote_submit_select_text_f);
		holder.inputEdit = (ContainsEmojiEditText) currentView.findViewById(R.id.edt_wd_content);
		// Parsed left to right, the int addition happens before string concatenation. For position
		// 2 of 10 questions this gives 3 + "/" + 10, that is "3/10".
		holder.totalText.setText(position + 1 + "/" + questions.size());
		// Everything starts hidden because a page view can be instantiated again after being
		// destroyed. Only the rows the current question needs are shown again below.
		holder.layoutA.setVisibility(View.GONE);
		holder.layoutB.setVisibility(View.GONE);
		holder.layoutC.setVisibility(View.GONE);
		holder.layoutD.setVisibility(View.GONE);
		holder.layoutE.setVisibility(View.GONE);
		holder.layoutF.setVisibility(View.GONE);
		holder.inputEdit.setVisibility(View.GONE);
		// The type string picks the layout: "1" single choice, "2" multiple choice, "3" free text.
		// Any other value leaves all rows and the text box hidden, but the counter and navigation
		// still work.
		String type = questions.get(position).getType();

		if ("1".equals(type)) {//type 1单选
			// The title gets a 1-based number and a single-choice tag; for position 0 it starts
			// with "1、(单选)".
			holder.questionText.setText(position + 1 + "、(单选)"+questions.get(position).getTitle());
			// Options with an empty value are dropped. The kept choice and value are copied into
			// new AnSwerModel objects, so the question's own array is only read.
			List<AnSwerModel> answerarray = questions.get(position).getAnswerarray();
			List<AnSwerModel> mAnSwerModels = new ArrayList<AnSwerModel>();
			for(int i=0;i<answerarray.size();i++){
				if(!TextUtils.isEmpty(answerarray.get(i).getValue())){
					AnSwerModel mAnSwerModel = new AnSwerModel();
					mAnSwerModel.setChoice(answerarray.get(i).getChoice());
					mAnSwerModel.setValue(answerarray.get(i).getValue());
					mAnSwerModels.add(mAnSwerModel);
				}
			}
			// All icons are reset to unselected before the saved answer is restored. A reused view
			// would otherwise keep an earlier page's marks.
			holder.imageA.setImageResource(R.drawable.icon_a_no);
			holder.imageB.setImageResource(R.drawable.icon_b_no);
			holder.imageC.setImageResource(R.drawable.icon_c_no);
			holder.imageD.setImageResource(R.drawable.icon_d_no);
			holder.imageE.setImageResource(R.drawable.icon_e_no);
			holder.imageF.setImageResource(R.drawable.icon_f_no);
			// Each choice key from "optiona" to "optionf" drives its own row. Keys outside that
			// set are ignored. If two entries share a key, the later one's text and listener
			// replace the earlier ones.
			for(int i=0;i<mAnSwerModels.size();i++){
				if(!TextUtils.isEmpty(mAnSwerModels.get(i).getChoice())){
					if("optiona".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutA.setVisibility(View.VISIBLE);
						// A single-choice answer is stored as one letter, so only an exact "A"
						// restores the selected icon.
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().equals("A")) {
								holder.imageA.setImageResource(R.drawable.icon_a_ok);
							}
						}
						holder.textA.setText(mAnSwerModels.get(i).getValue());
						// Tapping the selected option clears the answer to "". Tapping any other
						// option stores its letter and resets the other five icons, so at most one
						// letter is kept. Example: answer "C", tap A, and the answer becomes "A"
						// while C's icon returns to icon_c_no.
						holder.layoutA.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().equals("A")) {
										holder.imageA.setImageResource(R.drawable.icon_a_no);
										questions.get(position).setAnswer("");
									} else {
										questions.get(position).setAnswer("A");
										holder.imageA.setImageResource(R.drawable.icon_a_ok);
										holder.imageB.setImageResource(R.drawable.icon_b_no);
										holder.imageC.setImageResource(R.drawable.icon_c_no);
										holder.imageD.setImageResource(R.drawable.icon_d_no);
										holder.imageE.setImageResource(R.drawable.icon_e_no);
										holder.imageF.setImageResource(R.drawable.icon_f_no);
									}
								}else{
									questions.get(position).setAnswer("A");
									holder.imageA.setImageResource(R.drawable.icon_a_ok);
									holder.imageB.setImageResource(R.drawable.icon_b_no);
									holder.imageC.setImageResource(R.drawable.icon_c_no);
									holder.imageD.setImageResource(R.drawable.icon_d_no);
									holder.imageE.setImageResource(R.drawable.icon_e_no);
									holder.imageF.setImageResource(R.drawable.icon_f_no);
								}
							}
						});
					}
					// Same toggle rule as option A, with "B" as the stored letter.
					if("optionb".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutB.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().equals("B")) {
								holder.imageB.setImageResource(R.drawable.icon_b_ok);
							}
						}
						holder.textB.setText(mAnSwerModels.get(i).getValue());
						holder.layoutB.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().equals("B")) {
										holder.imageB.setImageResource(R.drawable.icon_b_no);
										questions.get(position).setAnswer("");
									} else {
										questions.get(position).setAnswer("B");
										holder.imageA.setImageResource(R.drawable.icon_a_no);
										holder.imageB.setImageResource(R.drawable.icon_b_ok);
										holder.imageC.setImageResource(R.drawable.icon_c_no);
										holder.imageD.setImageResource(R.drawable.icon_d_no);
										holder.imageE.setImageResource(R.drawable.icon_e_no);
										holder.imageF.setImageResource(R.drawable.icon_f_no);
									}
								}else{
									questions.get(position).setAnswer("B");
									holder.imageA.setImageResource(R.drawable.icon_a_no);
									holder.imageB.setImageResource(R.drawable.icon_b_ok);
									holder.imageC.setImageResource(R.drawable.icon_c_no);
									holder.imageD.setImageResource(R.drawable.icon_d_no);
									holder.imageE.setImageResource(R.drawable.icon_e_no);
									holder.imageF.setImageResource(R.drawable.icon_f_no);
								}
							}
						});
					}
					// Same toggle rule, storing "C".
					if("optionc".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutC.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().equals("C")) {
								holder.imageC.setImageResource(R.drawable.icon_c_ok);
							}
						}
						holder.textC.setText(mAnSwerModels.get(i).getValue());
						holder.layoutC.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().equals("C")) {
										holder.imageC.setImageResource(R.drawable.icon_c_no);
										questions.get(position).setAnswer("");
									} else {
										questions.get(position).setAnswer("C");
										holder.imageA.setImageResource(R.drawable.icon_a_no);
										holder.imageB.setImageResource(R.drawable.icon_b_no);
										holder.imageC.setImageResource(R.drawable.icon_c_ok);
										holder.imageD.setImageResource(R.drawable.icon_d_no);
										holder.imageE.setImageResource(R.drawable.icon_e_no);
										holder.imageF.setImageResource(R.drawable.icon_f_no);
									}
								}else{
									questions.get(position).setAnswer("C");
									holder.imageA.setImageResource(R.drawable.icon_a_no);
									holder.imageB.setImageResource(R.drawable.icon_b_no);
									holder.imageC.setImageResource(R.drawable.icon_c_ok);
									holder.imageD.setImageResource(R.drawable.icon_d_no);
									holder.imageE.setImageResource(R.drawable.icon_e_no);
									holder.imageF.setImageResource(R.drawable.icon_f_no);
								}
							}
						});
					}
					// Same toggle rule, storing "D".
					if("optiond".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutD.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().equals("D")) {
								holder.imageD.setImageResource(R.drawable.icon_d_ok);
							}
						}
						holder.textD.setText(mAnSwerModels.get(i).getValue());
						holder.layoutD.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().equals("D")) {
										holder.imageD.setImageResource(R.drawable.icon_d_no);
										questions.get(position).setAnswer("");
									} else {
										questions.get(position).setAnswer("D");
										holder.imageA.setImageResource(R.drawable.icon_a_no);
										holder.imageB.setImageResource(R.drawable.icon_b_no);
										holder.imageC.setImageResource(R.drawable.icon_c_no);
										holder.imageD.setImageResource(R.drawable.icon_d_ok);
										holder.imageE.setImageResource(R.drawable.icon_e_no);
										holder.imageF.setImageResource(R.drawable.icon_f_no);
									}
								}else{
									questions.get(position).setAnswer("D");
									holder.imageA.setImageResource(R.drawable.icon_a_no);
									holder.imageB.setImageResource(R.drawable.icon_b_no);
									holder.imageC.setImageResource(R.drawable.icon_c_no);
									holder.imageD.setImageResource(R.drawable.icon_d_ok);
									holder.imageE.setImageResource(R.drawable.icon_e_no);
									holder.imageF.setImageResource(R.drawable.icon_f_no);
								}
							}
						});
					}
					// Same toggle rule, storing "E".
					if("optione".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutE.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().equals("E")) {
								holder.imageE.setImageResource(R.drawable.icon_e_ok);
							}
						}
						holder.textE.setText(mAnSwerModels.get(i).getValue());
						holder.layoutE.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().equals("E")) {
										holder.imageE.setImageResource(R.drawable.icon_e_no);
										questions.get(position).setAnswer("");
									} else {
										questions.get(position).setAnswer("E");
										holder.imageA.setImageResource(R.drawable.icon_a_no);
										holder.imageB.setImageResource(R.drawable.icon_b_no);
										holder.imageC.setImageResource(R.drawable.icon_c_no);
										holder.imageD.setImageResource(R.drawable.icon_d_no);
										holder.imageE.setImageResource(R.drawable.icon_e_ok);
										holder.imageF.setImageResource(R.drawable.icon_f_no);
									}
								}else{
									questions.get(position).setAnswer("E");
									holder.imageA.setImageResource(R.drawable.icon_a_no);
									holder.imageB.setImageResource(R.drawable.icon_b_no);
									holder.imageC.setImageResource(R.drawable.icon_c_no);
									holder.imageD.setImageResource(R.drawable.icon_d_no);
									holder.imageE.setImageResource(R.drawable.icon_e_ok);
									holder.imageF.setImageResource(R.drawable.icon_f_no);
								}
							}
						});
					}
					// For F the saved icon is restored before the row is made visible; both happen
					// before the page is shown, so the order has no visible effect.
					if("optionf".equals(mAnSwerModels.get(i).getChoice())){
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().equals("F")) {
								holder.imageF.setImageResource(R.drawable.icon_f_ok);
							}
						}
						holder.layoutF.setVisibility(View.VISIBLE);
						holder.textF.setText(mAnSwerModels.get(i).getValue());
						holder.layoutF.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().equals("F")) {
										holder.imageF.setImageResource(R.drawable.icon_f_no);
										questions.get(position).setAnswer("");
									} else {
										questions.get(position).setAnswer("F");
										holder.imageA.setImageResource(R.drawable.icon_a_no);
										holder.imageB.setImageResource(R.drawable.icon_b_no);
										holder.imageC.setImageResource(R.drawable.icon_c_no);
										holder.imageD.setImageResource(R.drawable.icon_d_no);
										holder.imageE.setImageResource(R.drawable.icon_e_no);
										holder.imageF.setImageResource(R.drawable.icon_f_ok);
									}
								}else{
									questions.get(position).setAnswer("F");
									holder.imageA.setImageResource(R.drawable.icon_a_no);
									holder.imageB.setImageResource(R.drawable.icon_b_no);
									holder.imageC.setImageResource(R.drawable.icon_c_no);
									holder.imageD.setImageResource(R.drawable.icon_d_no);
									holder.imageE.setImageResource(R.drawable.icon_e_no);
									holder.imageF.setImageResource(R.drawable.icon_f_ok);
								}
							}
						});
					}
					
				}
			}
		}else if ("2".equals(type)) {//多选
			// Same numbering as the single-choice title, with a multiple-choice tag.
			holder.questionText.setText(position + 1 + "、(多选)"+questions.get(position).getTitle());
			List<AnSwerModel> answerarray = questions.get(position).getAnswerarray();
			List<AnSwerModel> mAnSwerModels = new ArrayList<AnSwerModel>();
			for(int i=0;i<answerarray.size();i++){
				if(!TextUtils.isEmpty(answerarray.get(i).getValue())){
					AnSwerModel mAnSwerModel = new AnSwerModel();
					mAnSwerModel.setChoice(answerarray.get(i).getChoice());
					mAnSwerModel.setValue(answerarray.get(i).getValue());
					mAnSwerModels.add(mAnSwerModel);
				}
			}
			// Multiple-choice pages use the icon_d_* drawables for both states.
			holder.imageA.setImageResource(R.drawable.icon_d_a_no);
			holder.imageB.setImageResource(R.drawable.icon_d_b_no);
			holder.imageC.setImageResource(R.drawable.icon_d_c_no);
			holder.imageD.setImageResource(R.drawable.icon_d_d_no);
			holder.imageE.setImageResource(R.drawable.icon_d_e_no);
			holder.imageF.setImageResource(R.drawable.icon_d_f_no);
			for(int i=0;i<mAnSwerModels.size();i++){
				if(!TextUtils.isEmpty(mAnSwerModels.get(i).getChoice())){
					if("optiona".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutA.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							// A multiple-choice answer is a list of letters, each followed by a
							// comma, so the test is contains. "A,C," restores both A and C as
							// selected.
							if (questions.get(position).getAnswer().contains("A")) {
								holder.imageA.setImageResource(R.drawable.icon_d_a_ok);
							}
						}
						holder.textA.setText(mAnSwerModels.get(i).getValue());
						holder.layoutA.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().contains("A")) {
										// Deselecting removes "A," and selecting appends "A,".
										// Letters follow tap order, not the alphabet: "A,C," tap A
										// gives "C,", then tap B gives "C,B,". Removing the last
										// letter leaves "", which later counts as unanswered.
										String answer = questions.get(position).getAnswer().replace("A,", "");
										questions.get(position).setAnswer(answer);
										holder.imageA.setImageResource(R.drawable.icon_d_a_no);
									} else {
										questions.get(position).setAnswer(questions.get(position).getAnswer()+"A,");
										holder.imageA.setImageResource(R.drawable.icon_d_a_ok);
									}
								}else{
									questions.get(position).setAnswer("A,");
									holder.imageA.setImageResource(R.drawable.icon_d_a_ok);
								}
							}
						});
					}
					// Same add/remove rule as option A, using "B,".
					if("optionb".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutB.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().contains("B")) {
								holder.imageB.setImageResource(R.drawable.icon_d_b_ok);
							}
						}
						holder.textB.setText(mAnSwerModels.get(i).getValue());
						holder.layoutB.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().contains("B")) {
										String answer = questions.get(position).getAnswer().replace("B,", "");
										questions.get(position).setAnswer(answer);
										holder.imageB.setImageResource(R.drawable.icon_d_b_no);
									} else {
										questions.get(position).setAnswer(questions.get(position).getAnswer()+"B,");
										holder.imageB.setImageResource(R.drawable.icon_d_b_ok);
									}
								}else{
									questions.get(position).setAnswer("B,");
									holder.imageB.setImageResource(R.drawable.icon_d_b_ok);
								}
							}
						});
					}
					// Same add/remove rule, using "C,".
					if("optionc".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutC.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().contains("C")) {
								holder.imageC.setImageResource(R.drawable.icon_d_c_ok);
							}
						}
						holder.textC.setText(mAnSwerModels.get(i).getValue());
						holder.layoutC.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().contains("C")) {
										String answer = questions.get(position).getAnswer().replace("C,", "");
										questions.get(position).setAnswer(answer);
										holder.imageC.setImageResource(R.drawable.icon_d_c_no);
									} else {
										questions.get(position).setAnswer(questions.get(position).getAnswer()+"C,");
										holder.imageC.setImageResource(R.drawable.icon_d_c_ok);
									}
								}else{
									questions.get(position).setAnswer("C,");
									holder.imageC.setImageResource(R.drawable.icon_d_c_ok);
								}
							}
						});
					}
					// Same add/remove rule, using "D,".
					if("optiond".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutD.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().contains("D")) {
								holder.imageD.setImageResource(R.drawable.icon_d_d_ok);
							}
						}
						holder.textD.setText(mAnSwerModels.get(i).getValue());
						holder.layoutD.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().contains("D")) {
										String answer = questions.get(position).getAnswer().replace("D,", "");
										questions.get(position).setAnswer(answer);
										holder.imageD.setImageResource(R.drawable.icon_d_d_no);
									} else {
										questions.get(position).setAnswer(questions.get(position).getAnswer()+"D,");
										holder.imageD.setImageResource(R.drawable.icon_d_d_ok);
									}
								}else{
									questions.get(position).setAnswer("D,");
									holder.imageD.setImageResource(R.drawable.icon_d_d_ok);
								}
							}
						});
					}
					// Same add/remove rule, using "E,".
					if("optione".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutE.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().contains("E")) {
								holder.imageE.setImageResource(R.drawable.icon_d_e_ok);
							}
						}
						holder.textE.setText(mAnSwerModels.get(i).getValue());
						holder.layoutE.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().contains("E")) {
										String answer = questions.get(position).getAnswer().replace("E,", "");
										questions.get(position).setAnswer(answer);
										holder.imageE.setImageResource(R.drawable.icon_d_e_no);
									} else {
										questions.get(position).setAnswer(questions.get(position).getAnswer()+"E,");
										holder.imageE.setImageResource(R.drawable.icon_d_e_ok);
									}
								}else{
									questions.get(position).setAnswer("E,");
									holder.imageE.setImageResource(R.drawable.icon_d_e_ok);
								}
							}
						});
					}
					// Same add/remove rule, using "F,".
					if("optionf".equals(mAnSwerModels.get(i).getChoice())){
						holder.layoutF.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
							if (questions.get(position).getAnswer().contains("F")) {
								holder.imageF.setImageResource(R.drawable.icon_d_f_ok);
							}
						}
						holder.textF.setText(mAnSwerModels.get(i).getValue());
						holder.layoutF.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
									if (questions.get(position).getAnswer().contains("F")) {
										String answer = questions.get(position).getAnswer().replace("F,", "");
										questions.get(position).setAnswer(answer);
										holder.imageF.setImageResource(R.drawable.icon_d_f_no);
									} else {
										questions.get(position).setAnswer(questions.get(position).getAnswer()+"F,");
										holder.imageF.setImageResource(R.drawable.icon_d_f_ok);
									}
								}else{
									questions.get(position).setAnswer("F,");
									holder.imageF.setImageResource(R.drawable.icon_d_f_ok);
								}
							}
						});
					}
					
				}
			}
		}else if ("3".equals(type)) {//问答
			// For free text, the saved answer is written back into the text box only when it is
			// non-empty.
			holder.questionText.setText(position + 1 + "、(问答)"+questions.get(position).getTitle());
			holder.inputEdit.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(questions.get(position).getAnswer())){
				holder.inputEdit.setText(questions.get(position).getAnswer());
			}
		}
		// The next button becomes "提交" (submit) on the last page, judged by the size of pageViews.
		if (position == (pageViews.size() - 1)) {
			holder.nextText.setText("提交");
		}
		// Previous targets position - 1, which is -1 on the first page. Next targets position + 1,
		// which equals pageViews.size() on the last page. PageNavListener uses exactly these two
		// values to choose the toast and the submit branch.
		holder.upLayout.setOnClickListener(new PageNavListener(position - 1,position,holder));
		holder.nextLayout.setOnClickListener(new PageNavListener(position + 1,position,holder));
		// The page view is both added to the container and returned as the key, which matches the
		// identity test in isViewFromObject.
		container.addView(pageViews.get(position));

		return pageViews.get(position);
	}

	/**
	 * One listener per button per page. targetIndex selects one of three branches: submit,
	 * first-page toast, or moving to another page. pageIndex and holder identify the page whose
	 * text box may need saving.
	 */
	class PageNavListener implements View.OnClickListener {
        private int targetIndex;
        private int pageIndex;
        private ItemHolder holder;
        public PageNavListener(int targetIndex,int pageIndex,ItemHolder holder) {//targetIndex:要跳转的index
            this.targetIndex = targetIndex;
            this.pageIndex = pageIndex;
            this.holder = holder;
        }
        /**
         * Rebuilt on every submit click. The confirm dialog's callback reads this field later, so
         * it sees the list from the most recent click.
         */
        List<MyAnswersModel> answers = new ArrayList<MyAnswersModel>();
       
        @Override
        public void onClick(View v) {
            if(targetIndex == pageViews.size()){
            	// A free-text question on the last page is saved from its text box before
            	// collecting. Empty text leaves any earlier answer as it was.
            	if(questions.get(pageIndex).getType().equals("3")){//问答题
            		if(!TextUtils.isEmpty(holder.inputEdit.getText())){
            			questions.get(pageIndex).setAnswer(holder.inputEdit.getText().toString());
            		}
            	}
            	// Gathers 1-based numbers of unanswered questions, each followed by "、".
            	String noAnswers = "";
            	answers = new ArrayList<MyAnswersModel>();
            	for(int i=0;i<questions.size();i++){
            		// A question counts as answered only when its answer is non-empty. Unanswered
            		// questions are left out of the submitted list instead of being sent blank.
            		if(!TextUtils.isEmpty(questions.get(i).getAnswer())){
	            		MyAnswersModel mMyAnswersModel = new MyAnswersModel();
	                	mMyAnswersModel.setId(questions.get(i).getProblem_id());
	                	String answer = questions.get(i).getAnswer();
	                	if(questions.get(i).getType().equals("2")){//多选
	                		// Drops the trailing comma of a multiple-choice answer, so "C,B," is
	                		// sent as "C,B". This relies on every stored answer ending with a
	                		// comma, as the click handlers keep it.
	                		String newAnswer = answer.substring(0, answer.length() - 1);
	                		mMyAnswersModel.setAnswer(newAnswer);
	                	}else{//单选和问答
	                		mMyAnswersModel.setAnswer(answer);
	                	}
	                 	answers.add(mMyAnswersModel);
            		}else{
            			// For unanswered questions 2 and 5 this builds "2、5、".
            			noAnswers = noAnswers+(i+1)+"、";
            		}
            	}
            	
            	if(!TextUtils.isEmpty(noAnswers)){
            		// Removes the final separator: "2、5、" becomes "2、5". The message then reads
            		// "第2、5题未答，确定提交?", asking whether to submit with questions 2 and 5 unanswered.
            		String missing = noAnswers.substring(0, noAnswers.length() - 1);
            		// Only the positive button submits. The negative button has a null listener,
            		// so it just closes the dialog and the learner stays on the page.
            		new AlertDialog.Builder(activity).setTitle("提示").setMessage("第"+missing+"题未答，确定提交?")
     	    		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
     	              
     	    			@Override
     	    			public void onClick(DialogInterface dialog, int which) {
     	    				System.out.println("bbbbbbbbbbbbb+++"+answers.toString());
     	    				// The payload wraps Gson's serialization of the collected
     	    				// MyAnswersModel objects in an object under the key "list".
     	    				String list = "{\"list\":"+new Gson().toJson(answers)+"}";
     	    				System.out.println(list+"+++++aaaaaaaaaaaaaaa");
     	    				activity.submitAnswers(list);
	    				}
	    			}).setNegativeButton("取消", null).create().show();  
            	}else{
            		System.out.println("bbbbbbbbbbbbb+++"+answers.toString());
            		// With every question answered, the same payload is built and submitted at
            		// once without a dialog.
            		String list = "{\"list\":"+new Gson().toJson(answers)+"}";
            		System.out.println(list+"+++++aaaaaaaaaaaaaaa");
            		activity.submitAnswers(list);
            	}
            }else if(targetIndex == -1){
            	// Previous on the first page shows an "已经是第一页" (already the first page) toast and
            	// does not move.
            	Toast.makeText(activity, "已经是第一页", Toast.LENGTH_SHORT).show();
            }else{
            	// Choice answers are already written on each click, so only a type "3" page must
            	// copy its text box into the answer before leaving. Every branch ends by asking
            	// the activity to show targetIndex.
            	if(questions.get(pageIndex).getType().equals("1")){//单选题
            		activity.setCurrentPage(targetIndex);
            	}else if(questions.get(pageIndex).getType().equals("2")){//多选题
            		activity.setCurrentPage(targetIndex);
            	}else if(questions.get(pageIndex).getType().equals("3")){//问答题
            		if(!TextUtils.isEmpty(holder.inputEdit.getText())){
            			questions.get(pageIndex).setAnswer(holder.inputEdit.getText().toString());
            		}
            		activity.setCurrentPage(targetIndex);
            	}else{
            		activity.setCurrentPage(targetIndex);
            	}
            }
        }
    }

	/*
	 * 获得分页数量
	 */

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing rather than failing.
		return (pageViews == null) ? 0 : pageViews.size();
	}

	/*
	 * 判断两个对象是否关联
	 */

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view in instantiateItem, so a plain identity check matches
		// a view to its key.
		return view == object;
	}

}
