/*
 * Parses server replies carrying state, msg, login_state and data members with org.json. Call
 * handlerJson first: it fills state, msg and stateLogin on this instance and returns the root
 * object. Pass that object to getJsonDataArray or getJsonDataObject to pull out the data member.
 * Parse failures are printed and swallowed, never thrown.
 */
package com.solderia.shop.dc.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModel {
	
	public static final String STATE_INT="state";
	public static final String MSG_STR="msg";
	public static final String DATA_OBJECT="data";
	/**
	 * Same string as the preference key SP_LOGINGSTATE_STR in LoginHelp.
	 */
	public static final String STATE_LOGIN_STR="login_state";
	private JSONObject mBaseJsonObject;
	JSONObject jsonObject;//用于处理单个数据的json
	JSONArray jsonArray;//用于处理json数组
	/*
	 * 实体变量
	 */
	private int state;
	private String msg;
	private String stateLogin;
	private Object object;
	
	

	 
	/**
	 * state is reset to 0 first. Text that fails to parse, such as abc, leaves state at 0 and
	 * returns an empty JSONObject. msg and stateLogin are only set after the state member is
	 * found, so a reply without state keeps their previous values. For example,
	 * {"state":200,"msg":"ok"} gives state 200, msg ok and stateLogin "100", the default used when
	 * login_state is absent.
	 */
	public JSONObject handlerJson(String content){
		mBaseJsonObject=new JSONObject();
		this.setState(0);
		try {
			mBaseJsonObject=new JSONObject(content);
			mBaseJsonObject.getInt(STATE_INT);
			this.setMsg(mBaseJsonObject.optString(MSG_STR));
			mBaseJsonObject.getInt(STATE_INT);
			this.setState(mBaseJsonObject.getInt(STATE_INT));
			this.setStateLogin(mBaseJsonObject.optString(STATE_LOGIN_STR,"100"));
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return mBaseJsonObject;
	}
	public void hanlerJson(){
		
	}
	/**
	 * 获取data 数组
	 * @param object
	 * @return
	 */
	public   JSONArray getJsonDataArray(JSONObject object){
		// Returns null, after printing the exception, when data is missing or is not an array.
		// Because Exception is caught, a null object also returns null.
		JSONArray array=null;
		try {
			array=object.getJSONArray(DATA_OBJECT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
		
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/*
	 * getter and  setter method
	 */
	public String getStateLogin() {
		return stateLogin;
	}
	public void setStateLogin(String stateLogin) {
		this.stateLogin = stateLogin;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public Object getObject() {
		return object;
	}
	public void setObject(Object object) {
		this.object = object;
	}	
	public void setJsonArray(JSONArray array){
		this.jsonArray=array;
	}
	public void setJsonObject(JSONObject object){
		this.jsonObject=object;
	}
	/**
	 * 获取data 对象
	 * @param object
	 * @return
	 */
	public  JSONObject getJsonDataObject(JSONObject object){
		// Returns null when data is missing or is not an object, or when object is null. Each of
		// these cases prints the exception.
		JSONObject mObject=null;
		try {
			if(object.get(DATA_OBJECT)!=null){
				mObject=object.getJSONObject(DATA_OBJECT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mObject;
		
	}

	
}
