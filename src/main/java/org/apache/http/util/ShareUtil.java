/*
 * Opens the system chooser for a plain-text ACTION_SEND. The title serves as both subject and
 * chooser caption, and the text and link are joined by one space.
 */
package org.apache.http.util;

import android.content.Context;
import android.content.Intent;

/**
 * 分享: 用系统的分享面板发送标题、文字和链接
 */
public class ShareUtil {
	private Context mContext;

	public ShareUtil(Context context) {
		this.mContext = context;
	}

	public void share(String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// A null text becomes empty, which leaves just a space before the url.
		intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + " " + url);
		mContext.startActivity(Intent.createChooser(intent, title));
	}
}
