/*
 * Draws its text with the iconff.ttf font from the app assets. Both constructors store the context
 * and then load that typeface.
 */
package com.callemex.training.ui.customview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class EduSohoIconView
extends TextView
{
  private Context context;
  
  public EduSohoIconView(Context paramContext)
  {
    super(paramContext);
    context = paramContext;
    initTypeface();
  }
  
  public EduSohoIconView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    context = paramContext;
    initTypeface();
  }
  
  private void initTypeface()
  {
    // A new Typeface is built from the asset each time a view is constructed, and createFromAsset
    // throws if the asset is absent.
    setTypeface(Typeface.createFromAsset(context.getAssets(), "iconff.ttf"));
  }
}
