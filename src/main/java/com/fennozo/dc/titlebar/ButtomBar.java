/*
 * Drives the four-tab bottom bar. Each tab has an icon TextView and a label TextView that act
 * alike. The constructor finds all eight views in the given root, attaches the click listeners,
 * and highlights the starting tab. One highlight method per tab marks that tab as selected,
 * colours its label from the bottom_text_color resource, and greys the other three. The cart tab
 * opens its screen only after login; otherwise it parks a LoginImpl on the application and opens
 * LoginActivity.
 */
package com.fennozo.dc.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.interfacecommon.LoginImpl;
import com.fennozo.dc.R;
import com.fennozo.dc.activity.LoginActivity;
import com.fennozo.dc.activity.MainActivity;
import com.fennozo.dc.activity.MyGloabActivity;
import com.fennozo.dc.activity.ShopCarActivity;
import com.fennozo.dc.activity.SuperMarkProductDetailActivity;
import com.fennozo.dc.application.FennoZoApplication;

public class ButtomBar {
	TextView tg;
	TextView tg_text;
	TextView suppermarket;
	TextView suppermarket_text;
	TextView shopcar;
	TextView shopcar_text;
	TextView mygalob;
	TextView mygalob_text;
	Intent intent;
	Context context;
	FennoZoApplication mFennoZoApplication = FennoZoApplication.getInstanceApplication();

	public int getStateIndex() {
		return stateIndex;
	}

	public void setStateIndex(int stateIndex) {
		this.stateIndex = stateIndex;
	}

	/**
	 * Tab number, 0 to 3. It is set by the constructor and the home and market listeners, and
	 * reset to 0 for an unknown index.
	 */
	private int stateIndex;

	/**
	 * initView must run first, because the listener setup and the highlight code dereference the
	 * view fields. If the root lacks any of the ids, those steps throw.
	 */
	public ButtomBar(Context context, View v,int index) {
		this.context = context;
		initView(v);
		initEVent();
		setStateIndex(index);
		initButtomSelectState(index);
	}
	
	@SuppressLint("ResourceAsColor")
	public void initButtomSelectState(int index) {
		switch (index) {
		case 0:
			tegongClick(null);
			break;
		case 1:
			suppermarketClick(null);
			break;
		case 2:
			shopcarClick(null);
			break;
		case 3:
			mygalobClick(null);
			break;

		default:
			tg.setSelected(true);
			tg_text.setTextColor(context.getResources().getColor(
					R.color.bottom_text_color));

			setStateIndex(0);
			break;
		}

	}

	public void initView(View view) {
		tg = (TextView) view.findViewById(R.id.buttom_tegong);
		tg_text = (TextView) view.findViewById(R.id.buttom_tegong_text);
		suppermarket = (TextView) view.findViewById(R.id.buttom_shuppermarket);
		suppermarket_text = (TextView) view
				.findViewById(R.id.buttom_shuppermarket_text);
		shopcar = (TextView) view.findViewById(R.id.buttom_shopcar);
		shopcar_text = (TextView) view.findViewById(R.id.buttom_shopcar_text);
		mygalob = (TextView) view.findViewById(R.id.buttom_mygalob);
		mygalob_text = (TextView) view.findViewById(R.id.buttom_mygalob_text);
	}

	/**
	 * The home and market listeners record the tab and navigate without changing the highlight.
	 * The cart and profile listeners repaint the highlight first.
	 */
	public void initEVent() {
		tg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setStateIndex(0);
				Intent it = new Intent(context, MainActivity.class);
				startActivity(it);
			}
		});

		tg_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setStateIndex(0);
				Intent it = new Intent(context, MainActivity.class);
				startActivity(it);

			}
		});

		suppermarket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setStateIndex(1);
				Intent it = new Intent(context,
						SuperMarkProductDetailActivity.class);
				startActivity(it);
			}
		});

		suppermarket_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setStateIndex(1);
				Intent it = new Intent(context,
						SuperMarkProductDetailActivity.class);
				startActivity(it);
			}
		});

		shopcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cart is highlighted even when the user is sent to login. When not logged in,
				// the LoginImpl targets ShopCarActivity with no extras and is stored before
				// LoginActivity starts.
				shopcarClick(arg0);
				int loginstate = LoginHelp.getLoginState(context.getApplicationContext());
				if(loginstate == LoginHelp.State.SUCCESS.toValue()){
					Intent it = new Intent(context, ShopCarActivity.class);
					startActivity(it);
				}else{
					LoginImpl _LoginC = new LoginImpl(context, ShopCarActivity.class,null);
					FennoZoApplication.getInstanceApplication().aLogin = _LoginC;
					Intent it = new Intent(context,LoginActivity.class);
					startActivity(it);
				}
			}
		});

		shopcar_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same login gate as the cart icon listener above.
				shopcarClick(arg0);
					int loginstate = LoginHelp.getLoginState(context.getApplicationContext());
					if(loginstate == LoginHelp.State.SUCCESS.toValue()){
					Intent it = new Intent(context, ShopCarActivity.class);
					startActivity(it);
				}else{
					LoginImpl _LoginC = new LoginImpl(context, ShopCarActivity.class,null);
					FennoZoApplication.getInstanceApplication().aLogin = _LoginC;
					Intent it = new Intent(context,LoginActivity.class);
					startActivity(it);
				}
			}
		});

		mygalob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The profile screen opens without any login check.
				mygalobClick(arg0);
				Intent it = new Intent(context, MyGloabActivity.class);
				startActivity(it);
			}
		});

		mygalob_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mygalobClick(arg0);
				Intent it = new Intent(context, MyGloabActivity.class);
				startActivity(it);
			}
		});
	}

	@SuppressLint("ResourceAsColor")
	public void tegongClick(View v) {
		tg.setSelected(true);
		tg_text.setTextColor(context.getResources().getColor(
				R.color.bottom_text_color));

		suppermarket.setSelected(false);
		suppermarket_text.setTextColor(Color.argb(255, 186, 186, 186));

		shopcar.setSelected(false);
		shopcar_text.setTextColor(Color.argb(255, 186, 186, 186));

		mygalob.setSelected(false);
		mygalob_text.setTextColor(Color.argb(255, 186, 186, 186));

	}

	@SuppressLint("ResourceAsColor")
	public void suppermarketClick(View v) {
		tg.setSelected(false);
		tg_text.setTextColor(Color.argb(255, 186, 186, 186));

		suppermarket.setSelected(true);
		suppermarket_text.setTextColor(context.getResources().getColor(
				R.color.bottom_text_color));

		shopcar.setSelected(false);
		shopcar_text.setTextColor(Color.argb(255, 186, 186, 186));

		mygalob.setSelected(false);
		mygalob_text.setTextColor(Color.argb(255, 186, 186, 186));

	}

	@SuppressLint("ResourceAsColor")
	public void shopcarClick(View v) {
		tg.setSelected(false);
		tg_text.setTextColor(Color.argb(255, 186, 186, 186));

		suppermarket.setSelected(false);
		suppermarket_text.setTextColor(Color.argb(255, 186, 186, 186));

		shopcar.setSelected(true);
		shopcar_text.setTextColor(context.getResources().getColor(
				R.color.bottom_text_color));

		mygalob.setSelected(false);
		mygalob_text.setTextColor(Color.argb(255, 186, 186, 186));

	}

	@SuppressLint("ResourceAsColor")
	public void mygalobClick(View v) {
		tg.setSelected(false);
		tg_text.setTextColor(Color.argb(255, 186, 186, 186));

		suppermarket.setSelected(false);
		suppermarket_text.setTextColor(Color.argb(255, 186, 186, 186));

		shopcar.setSelected(false);
		shopcar_text.setTextColor(Color.argb(255, 186, 186, 186));

		mygalob.setSelected(true);
		mygalob_text.setTextColor(context.getResources().getColor(
				R.color.bottom_text_color));

	}

	public void setStartIntent(Intent it) {
		intent = it;
	}

	/**
	 * Null intents are skipped. Starting from a context that is not an Activity needs
	 * FLAG_ACTIVITY_NEW_TASK, which is not added here.
	 */
	public void startActivity(Intent it) {
		if (it != null) {
			context.startActivity(it);
		}
	}

}
