/*
 * Inflates a list row once and caches its child views by id, so a recycled row skips repeated
 * findViewById calls. The holder rides on the row as its tag: get builds a new holder when the
 * adapter has no row to reuse and otherwise reads it back, and getView fills the cache on first
 * access.
 */
package android.util.view.com;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的列表 ViewHolder
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A non-null convertView must be a row inflated by this class, because its tag is cast
		// without a check.
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * 通过控件的Id获取控件, 没有则加入mViews
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A missing id is cached as null, so the next call for it searches the row again.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
