package com.ab.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AndBase's AbHorizontalProgressBar (the AndBase library can't be had): the app only
 * declares fields of this type and uses no member.
 */
public class AbHorizontalProgressBar extends View {
	public AbHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
