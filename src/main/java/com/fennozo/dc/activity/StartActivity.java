/*
 * Splash screen that fades the welcome image from 0.3 to full opacity over 3000 ms, then opens
 * MainActivity and finishes itself.
 */
package com.fennozo.dc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennozo.dc.R;

public class StartActivity extends Activity {
	private LinearLayout start_line;
	private ImageView welcomeImg = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		start_line=(LinearLayout)this.findViewById(R.id.start_id);
		welcomeImg = (ImageView) findViewById(R.id.welcome_img);
		//设置透明度
		AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
		anima.setDuration(3000);//设置动画显示时间
		welcomeImg.startAnimation(anima);
		// The listener is attached in the same onCreate pass, before the first frame is drawn, so
		// the start and end callbacks still arrive.
		anima.setAnimationListener(new AnimationImpl());
	}
	
	
	/**
	 * 跳转到主界面
	 */
	private void skip() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}
	private class AnimationImpl implements Animation.AnimationListener {

		//动画开始..
		public void onAnimationStart(Animation animation) {
			// The start image is applied as the view's background when the fade begins.
			welcomeImg.setBackgroundResource(R.drawable.start);
		}

		//动画重复...
		public void onAnimationRepeat(Animation animation) {
		}

		//动画结束..
		public void onAnimationEnd(Animation animation) {
			skip();//跳转到主界面
		}

	}
}
