/*
 * Library title bar subclass whose constructor only passes the context up.
 */
package com.fennozo.dc.titlebar;

import android.content.Context;

import com.ab.view.titlebar.AbTitleBar;

public class TitleBar extends AbTitleBar {

	public TitleBar(Context context) {
		super(context);
	}
}
