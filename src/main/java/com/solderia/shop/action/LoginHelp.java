/*
 * Keeps the user's login and account state in shared preferences through AbSharedUtil, turns user
 * JSON into a Users object, and passes login outcomes on to an ILogin callback. The int login
 * state and the string account state are stored under separate keys. Each getter reads back what
 * the matching save method wrote.
 */
package com.solderia.shop.action;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.ab.util.AbStrUtil;
import com.solderia.shop.dc.model.Users;
import com.solderia.shop.dc.myutil.FastJsonTool;
import com.solderia.shop.interfacecommon.ILogin;

public class LoginHelp {
	/**
	 * 保存登录状态
	 */
	public final static String  SP_LOGINGSTATE_STR = "login_state";
	public final static String  SP_ACOUNTSTATE_STR = "acount_state";
	/**
	 * 状态
	 */
	public enum State {
		FURE(100),
		SUCCESS(200),
		STATE0(0),
		STATE1(1);
		private int value;
		private State(int num){
			this.value=num;
		}
		public int toValue(){
			return this.value;
		}
	}
	/**
	 * 解析用户信息，内容为空时返回空的用户对象
	 * @param content
	 * @return
	 */
	public static Users saveUserInfo(String content){
		Users users=null;
		// content must not be null, because equals is called on it. An empty string yields a plain
		// new Users() and skips the parser entirely.
		if(content.equals("")){
			users=new Users();
		}else{
			users=FastJsonTool.getBean(content, Users.class);	
		}
		return users;
	}
	/**
	 * 保存登录状态
	 */
	public static void saveLoginState(int state,Context context){
		if(!AbStrUtil.isEmpty(state+"")){
			AbSharedUtil.putInt(context,SP_LOGINGSTATE_STR, state);	
		}
	}
	/**
	 * 保存帐号状态
	 * @param acount_state
	 * @param context
	 */
	public static void saveAcountState(String acount_state,Context context){
		if(!AbStrUtil.isEmpty(acount_state+"")){
			AbSharedUtil.putString(context, SP_ACOUNTSTATE_STR, acount_state);	
		}
	}
	/**
	 * 获取当前登录状态
	 */
	public static int getLoginState(Context context){
		return AbSharedUtil.getInt(context,SP_LOGINGSTATE_STR);
	}
	public static int getAcountState(Context context){
		// The account state is stored as a string but returned as an int. When getString returns
		// null, the fallback "1" gives 1. A stored value that is not numeric makes Integer.valueOf
		// throw NumberFormatException.
		return Integer.valueOf(AbSharedUtil.getString(context, SP_ACOUNTSTATE_STR)==null?"1":AbSharedUtil.getString(context, SP_ACOUNTSTATE_STR));
	}
	
	/**
	 * 响应登录成功
	 */
	public static Object loginSuccess(ILogin _ILogin){
		return _ILogin.loginSuccess();
	}
	/**
	 * 响应登录失败
	 * @param _ILogin
	 */
	public static void loginFure(ILogin _ILogin){
		_ILogin.loginFure();
	}
}
