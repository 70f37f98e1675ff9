// Stand-in for the materialdesign library's Card view: a plain container.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Card extends RelativeLayout {

	public Card(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
