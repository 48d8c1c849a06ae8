/*
 * Holds the process-wide application object. onCreate stores this instance in a static field for
 * getInstanceApplication and then installs the crash handler. Screens use its public fields as
 * shared state, for example the pending ILogin that login redirects set just before they open
 * LoginActivity.
 */
package com.fennozo.dc.application;

import android.app.Activity;
import android.app.Application;

import com.solderia.shop.action.LoginHelp;
import com.solderia.shop.dc.myutil.CrashHandler;
import com.solderia.shop.interfacecommon.ILogin;
import com.solderia.shop.interfacecommon.LoginImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FennoZoApplication extends Application {
	private static FennoZoApplication mInstanceApplication;
	public List<Activity> mListActivities = new ArrayList<Activity>();
	public static int state_Acount = 0;
	/**
	 * Starts at the FURE login state value; nothing in this class changes it afterwards.
	 */
	public static int state_Login = LoginHelp.State.FURE.toValue();
	public String orNum = "";
	/**
	 * BaseFSActivity.interceptLogin and the ButtomBar cart listeners assign a LoginImpl here,
	 * built from the target screen class, before they start LoginActivity.
	 */
	public ILogin aLogin;
	public LoginImpl aLoginImpl;
	public String teGongId = "";
	
	
	public Map<String, String> map;
	public Map<String, String> getMap() {
		return map;
	}
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	
	public Object object;
	public Object getObject() {
		return object;
	}
	public void setObject(Object object) {
		this.object = object;
	}
	
	/**
	 * Returns null until onCreate has run, because the static field is only assigned there.
	 */
	public static FennoZoApplication getInstanceApplication() {
		return mInstanceApplication;
	}

	public void onCreate() {
		super.onCreate();
		mInstanceApplication = this;
		
		CrashHandler mCrashHanler = CrashHandler.getInstance();
		mCrashHanler.init(this);
	}
	
	public interface HandlerSuccess{
		public boolean LoginSuccess();
	}
	
}
