/*
 * Shows a product's picture description as a vertical stack of images and opens the full
 * picture-and-text screen when tapped. The four constructor strings travel in the argument Bundle,
 * so they are still there when the fragment is recreated through the no-argument constructor.
 * onCreateView builds the container and immediately starts a POST. The reply is HTML, and each img
 * src inside .content becomes one ImageView appended to the container.
 */
package com.solderia.shop.dc.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbStrUtil;
import com.fennozo.dc.activity.ImageDetailActivity;
import com.solderia.shop.dc.gloab.FSGloab;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 商品图文详情(放在商品信息下面), 点击打开图文详情页
 */
public class ShopImgDetailFragment extends Fragment {
	/**
	 * These are Bundle keys. getArg reads the values back both for the request parameters and for
	 * the tap's extras.
	 */
	private static final String ARG_PID = "pid";
	private static final String ARG_TITLE = "title";
	private static final String ARG_ACOUNT = "acount_key";
	private static final String ARG_LOGIN = "state_Login";

	// 添加图片的布局
	private LinearLayout linelayout_imgdetail;

	public ShopImgDetailFragment() {
		super();
	}

	public ShopImgDetailFragment(String pId, String title, String acount, String login) {
		super();
		Bundle args = new Bundle();
		args.putString(ARG_PID, pId);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_ACOUNT, acount);
		args.putString(ARG_LOGIN, login);
		setArguments(args);
	}

	/**
	 * This returns null when the fragment has no arguments, so every parameter and extra is then
	 * null rather than an exception being thrown.
	 */
	private String getArg(String key) {
		Bundle args = getArguments();
		return args == null ? null : args.getString(key);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = getActivity();
		// A new container is made on every onCreateView. Images from an earlier view are not
		// carried over, and a fresh request fills the new one.
		linelayout_imgdetail = new LinearLayout(context);
		linelayout_imgdetail.setOrientation(LinearLayout.VERTICAL);
		linelayout_imgdetail.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 点击查看图文详情
		linelayout_imgdetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), ImageDetailActivity.class);
				it.putExtra("pid", getArg(ARG_PID));
				it.putExtra("pName", getArg(ARG_TITLE));
				startActivity(it);
			}
		});
		getList(context);
		return linelayout_imgdetail;
	}

	// 取图文详情, 每张图片一个ImageView
	private void getList(Context context) {
		// The container is captured now, so the callback adds to the container of this view even
		// if onCreateView runs again before the reply arrives.
		final LinearLayout layout = linelayout_imgdetail;
		AbRequestParams abRequestParams = new AbRequestParams();
		// The product id is sent under the name id, not pid.
		abRequestParams.put("id", getArg(ARG_PID));
		abRequestParams.put("acount_key", getArg(ARG_ACOUNT));
		abRequestParams.put("state_Login", getArg(ARG_LOGIN));

		AbHttpUtil.getInstance(context.getApplicationContext()).post(FSGloab.URL_PROIMGDATAIL_STR,
				abRequestParams, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// The reply can arrive after the fragment has left its activity; the toast
						// is then skipped.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "查询失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// With no activity there is no context for the loader or the views, so the
						// result is dropped.
						if (getActivity() == null) {
							return;
						}
						AbImageLoader imageLoader = AbImageLoader.newInstance(getActivity());
						Elements divs = Jsoup.parse(content).select(".content");
						Elements links = divs.select("img[src]");
						for (Element e : links) {
							String imgUrl = e.attr("src").trim();// src属性链接
							// Empty src values are skipped instead of becoming blank images.
							if (AbStrUtil.isEmpty(imgUrl)) {
								continue;
							}
							// Any src without the text http in it is treated as relative and
							// prefixed with BASE_URL_STR. For example, /upload/a.jpg becomes
							// BASE_URL_STR followed by /upload/a.jpg.
							if (!imgUrl.contains("http")) {
								imgUrl = FSGloab.BASE_URL_STR + imgUrl;
							}
							ImageView iv = new ImageView(getActivity());
							iv.setScaleType(ScaleType.CENTER_INSIDE);
							// adjustViewBounds lets the wrap_content height follow the bitmap's
							// aspect ratio, and CENTER_INSIDE never enlarges the image beyond its
							// size.
							iv.setAdjustViewBounds(true);
							layout.addView(iv, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							// The view is added before display is called, so the column keeps the
							// HTML order whatever order the images load in.
							imageLoader.display(iv, imgUrl);
						}
					}
				});
	}
}
