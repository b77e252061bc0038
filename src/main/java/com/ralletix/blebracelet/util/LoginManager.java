/*
 * Registers and signs in a device id with a remote service over HTTP. getServerPath fetches a
 * lookup document and pulls the base URL from it. register and login each call it again, append a
 * fixed route, and POST the id, an empty name and a fixed password string. A successful register
 * calls login, and a login answered with -2 calls register, so the two can call each other.
 */
package com.ralletix.blebracelet.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginManager {
	private static final String TAG = "LoginManager";
	// the address service; the setting (system property) "blebracelet.login.uri" replaces this address
	private static String uri = System.getProperty("blebracelet.login.uri", "http://dns.server.example/dns_comm.php");
	
	/**
	 * Returns rows.url only when the top-level result is 1, otherwise "". NetworkManager.get
	 * yields "" on failure, and parsing "" throws a JSONException that is caught here.
	 */
	public static String getServerPath(){
		String path = "";
		String result = NetworkManager.get(uri);
		JSONTokener jsonParser;
        try {
             // parse to jsonobject
              jsonParser = new JSONTokener(result);
              JSONObject person = (JSONObject) jsonParser.nextValue();
              int resultCode = person.getInt("result");
              Log.d(TAG, "getServerPath()...resultCode : " + resultCode);
              if(1 == resultCode){
            	  JSONObject mRows = person.getJSONObject("rows");
            	  if(null != mRows){
            		  path = mRows.getString("url");
            		  Log.d(TAG, "getServerPath()...path : " + path);
            	  }
              }
        } catch (JSONException e1) {
             e1.printStackTrace();
        }
		return path;
	}
	
	//return false if register fail
	public static boolean register(String cid){
		Log.d(TAG, "Sam...register.cid : " + cid);
		boolean registered = false;
		String serverPath = getServerPath();
		// An empty server path skips the request and returns false.
		if(null != serverPath && !"".equals(serverPath)){
			StringBuilder sb = new StringBuilder(serverPath);
	        sb.append("/user/reg");
	        String path = sb.toString();
	        try {
				JSONObject param = new JSONObject();
				param.put("cid", cid);
				param.put("name", "");
				param.put("pwd", "PASSWORD_PLACEHOLDER");
	            String result = NetworkManager.post(path, param);
	            //parse result
	            JSONTokener jsonParser = new JSONTokener(result);
	            JSONObject person = (JSONObject) jsonParser.nextValue();
	            int resultCode = person.getInt("result");
	            // msg is read before rows, so if it is missing, getString throws and the method
	            // returns false even when result is 1.
	            String msg = person.getString("msg");
	            Log.d(TAG, "sam...register.resultCode : " + resultCode);
	            if(1 == resultCode){
	            	JSONObject mRows = person.getJSONObject("rows");
	            	if(null != mRows){
	            		String mCid = mRows.getString("cid");
	            		String pwd = mRows.getString("pwd");
	            		String name = mRows.getString("name");
	            		// Success needs the server to echo back the same cid; login's return value
	            		// is not checked.
	            		if(mCid.equals(cid)){
	            			registered = true;
	            			login(cid);
	            		}
	            	}
	            }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return registered;
	}
	
	//return -1 if login fail; else return login result
	public static int login(String cid){
		Log.i(TAG, "login(String cid), login cid == " + cid);
		// Stays -1 if the server path is empty or parsing fails before result is read. Afterwards
		// the server's own code is returned, so a caller still sees -2 after a successful
		// registration.
		int resultCode = -1;
		String serverPath = getServerPath();
		if(null != serverPath && !"".equals(serverPath)){
			StringBuilder sb = new StringBuilder(serverPath);
	        sb.append("/user/login");
	        String path = sb.toString();
	        JSONTokener jsonParser;
			JSONObject param = new JSONObject();
			try {
				param.put("cid", cid);
				param.put("name", "");
				param.put("pwd", "PASSWORD_PLACEHOLDER");
				String result = NetworkManager.post(path, param);
				jsonParser = new JSONTokener(result);
				JSONObject person = (JSONObject) jsonParser.nextValue();
				resultCode = person.getInt("result");
				String msg = person.getString("msg");
				Log.d(TAG, "login(String cid), resultCode == " + resultCode);
				if(1 == resultCode){
					JSONObject mRows = person.getJSONObject("rows");
	            	if(null != mRows){
	            		String mCid = mRows.getString("cid");
	            		String pwd = mRows.getString("pwd");
	            		String name = mRows.getString("name");
	            		mCid.equals(cid);
	            	}
				}else if(0 != resultCode && -2 == resultCode){
					// keep registering until it succeeds, three tries at most; when all fail, the next
					// connection's sign-in tries again
					 boolean registered = false;
					 int tries = 0;
						// tries++ compares before incrementing: tries 0, 1 and 2 pass and 3 stops,
						// giving at most three register calls; a true result ends the loop early.
						while (!registered && tries++ < 3) {
							registered = register(cid);
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}

}
