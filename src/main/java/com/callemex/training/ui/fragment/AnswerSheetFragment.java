/*
 * Shows the current test's questions as a grid-shaped answer sheet inside
 * PositionCertTestActivity. Tapping a cell asks the activity to show that question and broadcasts
 * the tapped position so a pager can refresh. Tapping the submit image asks the activity to save
 * the answers. The activity reference comes from the two-argument constructor and is overwritten
 * in onAttach. onCreateView binds the views before the listeners, because the listeners are set on
 * those views. It then builds the adapter from testEntity's questions.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.entity.PositionTestEntity;
import com.callemex.training.ui.activity.PositionCertTestActivity;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.fragment.adapter.AnswerSheetAdapter;
import com.callemex.training.util.Logger;

public class AnswerSheetFragment
  extends VTBaseFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  static final String TAG = AnswerSheetFragment.class.getSimpleName();
  private MyGridView gridView;
  private ImageView submitImage;
  private AnswerSheetAdapter adapter;
  private PositionCertTestActivity activity;
  private PositionTestEntity testEntity;

  public AnswerSheetFragment()
  {
    this.gridView = null;
    this.submitImage = null;
    this.adapter = null;
    this.activity = null;

    // An empty entity gives onCreateView an object to call getQuestions on when the fragment is
    // built through this constructor, as Android does when it recreates fragments.
    this.testEntity = new PositionTestEntity();
  }

  /**
   * Used when the test is already loaded, so the answer sheet shows that test's questions.
   */
  @SuppressLint({"ValidFragment"})
  public AnswerSheetFragment(PositionCertTestActivity activity, PositionTestEntity testEntity)
  {
    this.activity = activity;
    this.testEntity = testEntity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
  {
    this.rootView = inflater.inflate(R.layout.activity_answer_sheet, null);

    bindViews(this.rootView);
    bindListeners(this);
    // onAttach has already run by this point, so the adapter gets the attached activity even when
    // the no-argument constructor was used.
    this.adapter = new AnswerSheetAdapter(this.activity, this.testEntity.getQuestions());
    this.gridView.setAdapter(this.adapter);

    return this.rootView;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = ((PositionCertTestActivity)activity);
  }

  private void bindViews(View view)
  {
    this.gridView = ((MyGridView)view.findViewById(R.id.gridView1));
    this.submitImage = ((ImageView)view.findViewById(R.id.img_submit));
  }

  private void bindListeners(AnswerSheetFragment answerSheetActivity)
  {
    this.gridView.setOnItemClickListener(this);
    this.submitImage.setOnClickListener(this);
  }

  @Override
  public String getRequestTag()
  {
    return "http://api.training.example:80/trainingApi/api/getNotifyMessage";
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.img_submit:
      this.activity.saveAnswers(true);
      break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Logger.debug(TAG, "answer sheet goto test :" + id);
    // The question is chosen by the adapter's item id, while the broadcast carries the grid
    // position; the two match only when the adapter's getItemId returns the position.
    this.activity.showQuestion((int)id);
    Intent intent = new Intent("com.callemex.training.action.fagment.pager.refresh");
    intent.putExtra("index", position);
    getActivity().sendBroadcast(intent);
  }
}
