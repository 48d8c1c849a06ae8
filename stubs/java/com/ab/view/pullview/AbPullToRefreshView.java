package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for AndBase's AbPullToRefreshView (the AndBase library can't be had): a vertical layout
 * around one list. Pulling down while the list is at its top calls the header refresh listener;
 * pulling up while it is at its end calls the footer load listener. Each waits for its finish call
 * before it fires again.
 */
public class AbPullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = label(context, "正在刷新...");
		headerView.setVisibility(GONE);
		footerView = label(context, "正在加载...");
		addView(headerView);
	}

	private static TextView label(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footerView);
		if (!(list() instanceof AdapterView)) {
			throw new IllegalStateException("AbPullToRefreshView must hold one AdapterView");
		}
		list().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	private View list() {
		return getChildAt(1);
	}

	private boolean atTop() {
		AdapterView<?> list = (AdapterView<?>) list();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atEnd() {
		AdapterView<?> list = (AdapterView<?>) list();
		int count = list.getChildCount();
		return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - downY;
			return (dy > touchSlop && atTop()) || (dy < -touchSlop && atEnd());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			float dy = e.getY() - downY;
			if (dy > touchSlop && !refreshing && headerListener != null) {
				refreshing = true;
				headerView.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (dy < -touchSlop && !loading && footerListener != null) {
				loading = true;
				footerListener.onFooterLoad(this);
			}
		}
		return true;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerListener = listener;
	}

	public View getFooterView() {
		return footerView;
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		loading = false;
	}
}
