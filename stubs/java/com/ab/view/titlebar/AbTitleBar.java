package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for AndBase's AbTitleBar (the AndBase library can't be had): a logo on the left that
 * reads 返回 and finishes the screen (the app's only back button), a title in the middle and a
 * right-hand area.
 */
public class AbTitleBar extends LinearLayout {
	private final TextView logoView;
	private final LinearLayout titleTextLayout;
	private final Button titleTextBtn;
	private final LinearLayout rightLayout;

	public AbTitleBar(final Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int height = (int) (48 * context.getResources().getDisplayMetrics().density);
		logoView = new TextView(context);
		logoView.setText("返回");
		logoView.setTextColor(Color.WHITE);
		logoView.setGravity(Gravity.CENTER);
		logoView.setPadding(height / 4, 0, height / 4, 0);
		logoView.setVisibility(GONE);
		logoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
		titleTextLayout = new LinearLayout(context);
		titleTextLayout.setGravity(Gravity.CENTER);
		titleTextBtn = new Button(context);
		titleTextBtn.setBackgroundColor(Color.TRANSPARENT);
		titleTextBtn.setTextSize(18);
		titleTextLayout.addView(titleTextBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(titleTextLayout, new LayoutParams(0, height, 1));
		rightLayout = new LinearLayout(context);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		rightLayout.setVisibility(GONE);
		addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTitleText(String text) {
		titleTextBtn.setText(text);
	}

	public void setLogo(int resId) {
		logoView.setBackgroundResource(resId);
		logoView.setVisibility(VISIBLE);
	}

	public void setTitleBarBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTextBtn.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		titleTextBtn.setLayoutParams(lp);
	}

	public void setTitleBarGravity(int titleGravity, int rightGravity) {
		titleTextLayout.setGravity(titleGravity | Gravity.CENTER_VERTICAL);
		rightLayout.setGravity(rightGravity | Gravity.CENTER_VERTICAL);
	}

	public Button getTitleTextButton() {
		return titleTextBtn;
	}

	public TextView getLogoView() {
		return logoView;
	}

	public void clearRightView() {
		rightLayout.removeAllViews();
	}

	public void addRightView(View view) {
		rightLayout.setVisibility(VISIBLE);
		rightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
