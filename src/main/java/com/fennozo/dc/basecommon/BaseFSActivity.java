/*
 * Base class for the app's screens. onCreate forces portrait, sets the shared HTTP timeout,
 * creates the image loader and progress dialog, and copies the stored login and account state into
 * static fields. It then reads the bottom-bar tab from the "index" extra. Subclasses get these
 * helpers: login-gated navigation, request parameters that carry both state values, image URL
 * normalising, and a double back press on the task root that ends the process.
 */
package com.fennozo.dc.basecommon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.image.AbImageLoader;
import com.ab.util.AbStrUtil;
import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.andbase.overite.MyAbRequest;
import com.solderia.shop.dc.gloab.FSGloab;
import com.solderia.shop.dc.myutil.ProgersssDialog;
import com.solderia.shop.interfacecommon.ILogin;
import com.solderia.shop.interfacecommon.LoginImpl;
import com.fennozo.dc.activity.LoginActivity;
import com.fennozo.dc.application.FennoZoApplication;
import com.fennozo.dc.titlebar.ButtomBar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseFSActivity extends AbActivity {
	public AbHttpUtil mAbHttpUtil;
	public static final String INDEX_STR = "index";
	private FennoZoApplication mApplication;
	
	public static int state_Acount = 0;
	/**
	 * Shared by every subclass instance. onCreate overwrites this and state_Acount, so they hold
	 * whatever LoginHelp returned when the last screen was created.
	 */
	public static int state_Login = LoginHelp.State.FURE.toValue();
	
	
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置竖屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mAbHttpUtil = AbHttpUtil.getInstance(this.getApplicationContext());
		mAbHttpUtil.setTimeout(FSGloab.HTTP_CONNECT_TIEMOUT);
		maAbImageLoader = AbImageLoader.newInstance(this);
		
		state_Login = LoginHelp.getLoginState(getApplicationContext());
		state_Acount = LoginHelp.getAcountState(getApplicationContext());
		
		netDialog = ProgersssDialog.getDialogInstance(this);
		
		// Runs last, so it reads the intent only after the other setup in onCreate is done.
		baseIntent();
	    }
	 
	 /**
	  * A missing "index" extra gives 0, the first tab.
	  */
	 public void baseIntent(){
		 Intent itIntent = this.getIntent();
		 if(itIntent!=null){
		buttomActivityIndex = itIntent.getIntExtra(INDEX_STR, 0);
		 }
	 }
	 
		public int getButtomActivityIndex() {
			return buttomActivityIndex;
		}

		public void setButtomActivityIndex(int buttomActivityIndex) {
			this.buttomActivityIndex = buttomActivityIndex;
		}

		private int buttomActivityIndex= 0;
		public ProgersssDialog netDialog;
		/**
		 * Rebuilds the dialog if netDialog has been set to null, so showDialog never dereferences
		 * null.
		 */
		public void showDialog(){
			if(netDialog == null){
				netDialog = ProgersssDialog.getDialogInstance(this);
			}
			netDialog.show();
		}
		public void dissmiss(){
			if(netDialog!=null){
				netDialog.dismiss();
			}
		}
		
		/**
		 * The ButtomBar highlights the tab for selectIndex and wires click listeners on the tabs
		 * inside _buttomView. It is not stored; only the index is kept.
		 */
		protected View initButtomByIndex(Context context,int selectIndex,View _buttomView) {
			ButtomBar _BottomBar = new ButtomBar(context, _buttomView, selectIndex);
			setButtomActivityIndex(selectIndex);
			return _buttomView;
		}
		View buttomView;
		public View buttonView;
		/**
		 * buttomView must be assigned before this is called, because ButtomBar looks up its eight
		 * tab views inside it.
		 */
		protected View initButtomByIndex(Context context,int selectIndex) {
			mInflater = LayoutInflater.from(context);
			ButtomBar _BottomBar = new ButtomBar(context, buttomView, selectIndex);
			setButtomActivityIndex(selectIndex);
			return buttomView;
		}
		
		
		/**
		 * 判断是否登陆
		 */
		protected boolean isLogin() {
			int loginstate = LoginHelp.getLoginState(getApplicationContext());
			if(loginstate == LoginHelp.State.SUCCESS.toValue()){
				return true;
			}
			return false;
		}
		
		/**
		 * If logged in, the method calls iLogin.loginSuccess when iLogin is given. Otherwise it
		 * starts _c with each map entry copied as a string extra, so {"id":"5"} arrives as extra
		 * id="5". If not logged in, a LoginImpl holding context, _c and _msp is parked on the
		 * application before LoginActivity opens.
		 */
		protected void interceptLogin(Context context,Map<String, String> _msp,Class _c,ILogin iLogin) {
			int loginstate = LoginHelp.getLoginState(context.getApplicationContext());
			Set<String> keys = null;
			if(_msp!=null){
				keys = _msp.keySet();
			}
			if(loginstate == LoginHelp.State.SUCCESS.toValue()){
				if(iLogin!=null){
					iLogin.loginSuccess();
				}else{
				Intent it = new Intent(context,_c);
				if(keys!=null){
					for(String key:keys){
						it.putExtra(key, _msp.get(key));
						}
				}
				startActivity(it);
				}
				
			}else{
				// This must be stored before startActivity, so the login flow can find the pending
				// target.
				LoginImpl _LoginC = new LoginImpl(context, _c,_msp);
				FennoZoApplication.getInstanceApplication().aLogin = _LoginC;
				Intent it = new Intent(context,LoginActivity.class);
				startActivity(it);
			}
		}
		
		/**
		 * Calls expandNotificationsPanel by reflection on the "statusbar" service. Any failure,
		 * such as the method being absent, is caught and only printed.
		 */
		public void showNotification() {
			try {
				 Object service = getSystemService("statusbar");
				if (service != null) {
					 Method expand = service.getClass().getMethod("expandNotificationsPanel");
					 expand.invoke(service) ;
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}	
	    
		/**
		 * Changes the caller's map in place, so _msp must be non-null and mutable. Both states are
		 * stored as decimal strings, so a login state of 2 becomes "2".
		 */
		public AbRequestParams getAbRequestParams(Map<String, String> _msp){
			_msp.put("acount_key", LoginHelp.getAcountState(getApplicationContext())+"");
			_msp.put("state_Login", LoginHelp.getLoginState(getApplicationContext())+"");
		  return	new AbRequestParams(_msp);
		}
		public AbRequestParams getAbRequestParams(Map<String, String> _msp, String account,String login){
			// The given strings are used only if both are non-null. If either is null, both values
			// come from LoginHelp.
			if(account != null && login!= null){
				_msp.put("acount_key", account);
				_msp.put("state_Login", login);				
			}else{
				_msp.put("acount_key", LoginHelp.getAcountState(getApplicationContext())+"");
				_msp.put("state_Login", LoginHelp.getLoginState(getApplicationContext())+"");
			}
		  return	new AbRequestParams(_msp);
		}
		
		/**
		 * The two state keys go into the MyAbRequest itself, and the name-value list is attached
		 * as given, without those keys.
		 */
		public AbRequestParams getAbRequestParams(List<BasicNameValuePair> _bBasicNameValuePairs){
			MyAbRequest myAbRequest = new MyAbRequest();
			int state_login = LoginHelp.getLoginState(getApplicationContext());
			int state_account = LoginHelp.getAcountState(getApplicationContext());
			myAbRequest.put("acount_key", state_account+"");
			myAbRequest.put("state_Login", state_login+"");
			myAbRequest.setmListBasicNameValuePairs(_bBasicNameValuePairs);
			return myAbRequest;
		}
		/**
		 * Null or empty input returns "". Otherwise every backslash becomes "/", so "a\b.jpg"
		 * becomes "a/b.jpg". The image host prefix is then prepended unless "http" appears
		 * anywhere in the string.
		 */
		public String handImgUrl(String url){
			if(AbStrUtil.isEmpty(url)){
				url = "";
			}else{
				url = url.replaceAll("\\\\", "\\/");
				if(!url.contains("http")){
					url = "http://images.shop.example/"+url;
				}
			}
			
			return url;
		}
		
		
//		退出事件
		public AbImageLoader maAbImageLoader = null;
		 long firstTime= 0;

		 List<Activity> mList = new ArrayList<Activity>();
		 
		 /**
		  * Any other key, or back on a non-root screen, falls through to the default handling.
		  */
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			   // Back on the task's first screen goes to AppExit; on any screen opened from another
			   // it reaches super.onKeyDown and returns to that screen.
			   if(keyCode==KeyEvent.KEYCODE_BACK && isTaskRoot()){  
		        	 
			    	AppExit();
			    	// Skipping super.onKeyDown keeps the default back handling from closing the
			    	// root screen.
			    	return false; 
		        } 
		        return super.onKeyDown(keyCode, event);
		    }
		 /**
		  * Message 10 is posted 2000 ms after the first back press and clears isAppExit. A later
		  * press then starts the two-press sequence over.
		  */
		 Handler handler = new Handler(){
		     public void handleMessage(Message msg) {
				switch (msg.what) {
		        case 10:
		        	isAppExit=false;
		        	break;


				}
			}
		 };
		 /**
		  * Held per activity instance, so each root screen counts its own back presses.
		  */
		 private boolean isAppExit = false;
		 /**
		  * On the task's first screen, the first back press sets the flag and shows a toast; a second
		  * press within 2000 ms sends the user home and ends the process with System.exit.
		  */
		 public void AppExit() {
			    if (!isAppExit) {
			         isAppExit = true;
			          Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			          handler.sendEmptyMessageDelayed(10, 2000);
			    } else {
			          Intent intent = new Intent(Intent.ACTION_MAIN);
			         intent.addCategory(Intent.CATEGORY_HOME);
			           startActivity(intent);
			           System.exit(0);
			    }
	}
			
}
