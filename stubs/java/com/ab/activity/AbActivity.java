package com.ab.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.view.titlebar.AbTitleBar;

/**
 * Stand-in for AndBase's AbActivity (the AndBase library can't be had): a support FragmentActivity
 * whose window holds a title bar above a content area that setAbContentView fills. The title bar
 * stays hidden until getTitleBar() is first called.
 */
public abstract class AbActivity extends FragmentActivity {
	public LayoutInflater mInflater;
	public Application abApplication;
	private AbTitleBar mAbTitleBar;
	private RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		abApplication = getApplication();
		LinearLayout baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		mAbTitleBar = new AbTitleBar(this);
		mAbTitleBar.setVisibility(View.GONE);
		baseLayout.addView(mAbTitleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout = new RelativeLayout(this);
		baseLayout.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(baseLayout);
	}

	public void setAbContentView(int layoutResId) {
		contentLayout.removeAllViews();
		contentLayout.addView(mInflater.inflate(layoutResId, null),
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public AbTitleBar getTitleBar() {
		mAbTitleBar.setVisibility(View.VISIBLE);
		return mAbTitleBar;
	}
}
