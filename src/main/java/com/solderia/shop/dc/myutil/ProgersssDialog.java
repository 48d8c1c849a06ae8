/*
 * Loading dialog with a spinning image and a message, built from the progress_dialog layout and
 * style. show starts the animation and dismiss stops it, so the two calls should be paired.
 */
package com.solderia.shop.dc.myutil;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennozo.dc.R;

/**
 * 网络请求时的加载对话框
 */
public class ProgersssDialog extends Dialog {
	private ImageView mImageView;
	private TextView mTextView;
	private Animation mAnimation;

	public ProgersssDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress_dialog);
		// Only outside touches are blocked. The back key can still cancel the dialog, since
		// setCancelable is left as it is.
		setCanceledOnTouchOutside(false);
		mImageView = (ImageView) findViewById(R.id.progress_dialog_img);
		mTextView = (TextView) findViewById(R.id.progress_dialog_txt);
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_progressbar);
	}

	/**
	 * 每次创建新的对话框(对话框依附于传入的Activity)
	 */
	public static ProgersssDialog getDialogInstance(Context context) {
		return new ProgersssDialog(context, R.style.progress_dialog);
	}

	/**
	 * 设置提示文字
	 */
	public void setMsg(String msg) {
		if (mTextView != null) {
			mTextView.setText(msg);
		}
	}

	@Override
	public void show() {
		// The animation restarts on every show, so a dialog shown again after dismiss spins again.
		super.show();
		if (mImageView != null) {
			mImageView.startAnimation(mAnimation);
		}
	}

	@Override
	public void dismiss() {
		if (mImageView != null) {
			mImageView.clearAnimation();
		}
		// The isShowing check lets dismiss be called twice, or on a dialog never shown, without
		// reaching super.dismiss.
		if (isShowing()) {
			super.dismiss();
		}
	}
}
