package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndBase's AbSlidingPlayView (the AndBase library can't be had): a carousel of pages
 * in a ViewPager with a row of indicator dots; startPlay turns the pages every few seconds.
 */
public class AbSlidingPlayView extends LinearLayout {
	public interface AbOnChangeListener {
		void onChange(int position);
	}

	private static final long PLAY_DELAY = 4000;
	private final List<View> pages = new ArrayList<View>();
	private final ViewPager viewPager;
	private final LinearLayout navLayout;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AbOnChangeListener changeListener;
	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if (!pages.isEmpty()) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
			}
			handler.postDelayed(this, PLAY_DELAY);
		}
	};
	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			if (page.getParent() == null) {
				container.addView(page);
			}
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout frame = new FrameLayout(context);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
				if (changeListener != null) {
					changeListener.onChange(position);
				}
			}
		});
		frame.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		navLayout = new LinearLayout(context);
		navLayout.setPadding(10, 10, 10, 10);
		frame.addView(navLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		super.addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void selectDot(int position) {
		for (int i = 0; i < navLayout.getChildCount(); i++) {
			navLayout.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	/** Adds one page to the carousel. */
	@Override
	public void addView(View page) {
		pages.add(page);
		View dot = new View(getContext());
		LayoutParams lp = new LayoutParams(16, 16);
		lp.setMargins(6, 0, 6, 0);
		navLayout.addView(dot, lp);
		adapter.notifyDataSetChanged();
		selectDot(viewPager.getCurrentItem());
	}

	/** Removes all pages. */
	@Override
	public void removeAllViews() {
		pages.clear();
		navLayout.removeAllViews();
		adapter.notifyDataSetChanged();
	}

	public void setNavHorizontalGravity(int gravity) {
		navLayout.setGravity(gravity);
	}

	public void startPlay() {
		handler.removeCallbacks(playNext);
		handler.postDelayed(playNext, PLAY_DELAY);
	}

	public void stopPlay() {
		handler.removeCallbacks(playNext);
	}

	public void setOnPageChangeListener(AbOnChangeListener listener) {
		changeListener = listener;
	}
}
