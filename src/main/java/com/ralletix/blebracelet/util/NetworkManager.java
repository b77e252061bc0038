/*
 * Sends blocking HTTP GET and JSON POST requests, using a new Apache DefaultHttpClient per call,
 * and returns the response body as a string. Both methods return "" instead of throwing when the
 * status is not 200 or any I/O or protocol error occurs. Callers therefore cannot tell a failure
 * from an empty body.
 */
package com.ralletix.blebracelet.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkManager
{
    public NetworkManager(){

    }

    public static String get(String uri){
        BufferedReader br = null;
        StringBuffer sb = null;
        String str = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(uri);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            // Only a 200 response is read; otherwise sb stays null and the method returns "".
            if(HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()){
                br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                sb = new StringBuffer();
                String readline = "";
                String LINE = System.getProperty("line.separator");
                // readLine strips line endings and nothing is added between lines, so a multi-line
                // body comes back joined into one line.
                while ((readline = br.readLine()) != null) {
                    sb.append(readline);
                }
            }
        }catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // br is null when no 200 body was opened, so there is nothing to close in that case.
            if(null != br){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(null != sb){
            str = sb.toString();
        }
        return str;
    }

    public static  String post(String uri, JSONObject param){
        String str = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(uri);
        httpPost.setHeader("Content-Type", "application/json");
        StringEntity se;
        try {
            // The body is param's JSON text encoded as UTF-8. A null param throws inside the try,
            // is caught by the broad Exception handler, and yields "".
            se = new StringEntity(param.toString(), "UTF-8");
            httpPost.setEntity(se);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                str=EntityUtils.toString(httpResponse.getEntity());
                Log.d("Sam", "Sam...post.result : " + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
