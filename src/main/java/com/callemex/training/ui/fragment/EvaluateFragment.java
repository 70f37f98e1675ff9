/*
 * Inflates the static fragment_evaluate layout and keeps a reference to it.
 */
package com.callemex.training.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callemex.training.R;
import com.callemex.training.base.VTBaseFragment;

public class EvaluateFragment extends VTBaseFragment
{
  private View contentView;

  @Override
  public String getRequestTag()
  {
    // Nothing in this fragment sends a request, so it has no request tag and returns null.
    return null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView = inflater.inflate(R.layout.fragment_evaluate, null);
    return this.contentView;
  }
}
