/*
 * Blocking HTTP helpers: POST URL-encoded form pairs and return the response body as text, or
 * download an image as a Bitmap. sendPostOnly builds a form entity in the encoding field's charset
 * and posts it through a new DefaultHttpClient. That client uses REGISTRATION_TIMEOUT for the
 * connect, socket-read and connection-manager waits. The body is read by convertStreamToString
 * only on HTTP 200; otherwise null is returned. Every method is synchronized on the instance, so
 * calls that share one CmsHttp run one at a time.
 */
package com.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CmsHttp {

    public String mimeType = "text/html";
    /**
     * Used both to encode the form pairs and to decode the response body.
     */
    public String encoding = "UTF-8";
    /**
     * 10,000 ms, used for the POST's connect, socket and pool waits, and for the image
     * connection's connect timeout.
     */
    public int REGISTRATION_TIMEOUT = 10 * 1000; // ms
    public String TAG = CmsHttp.class.getSimpleName();

	public CmsHttp(){
		
	}
    public synchronized String sendPostOnly(final String Addr, final ArrayList<NameValuePair> nameValuePairs) {  
    	
    	// Stays null on a non-200 status, an IOException or an empty entity.
    	String result = null;
    	
    	try {
            HttpPost httpPost = null;
            HttpClient httpClient = null;
            HttpResponse response = null;

            // prepare the form entity
            UrlEncodedFormEntity entity;
            try {
                entity = new UrlEncodedFormEntity(nameValuePairs, encoding);
            } catch (final UnsupportedEncodingException e) {
                // The JVM always supports UTF-8, so this branch isn't expected for the default
                // value. AssertionError is an Error, not an Exception, so the outer catch would
                // not stop it.
                throw new AssertionError(e);
            }


            // prepare the request
            httpPost = new HttpPost(Addr);
            // Copies the entity's form-urlencoded Content-Type with its charset onto the request.
            httpPost.addHeader(entity.getContentType());
            httpPost.setEntity(entity);
            Log.i(TAG, entity.getContentType().toString());

            // prepare the client
            httpClient = new DefaultHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            // Set the timeout in milliseconds until a connection is established.
            HttpConnectionParams.setConnectionTimeout(httpParameters, REGISTRATION_TIMEOUT);

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, REGISTRATION_TIMEOUT);
			// Bounds the wait for a pooled connection, separate from the connect and read
			// timeouts.
			ConnManagerParams.setTimeout(httpParameters, REGISTRATION_TIMEOUT);
			
            // send the request
            try {
                    response = httpClient.execute(httpPost);
                    
                    // Only exactly 200 counts as success; a 201 or 204 also leaves result null.
                    if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                        // These logs appear only when VERBOSE is enabled for the tag; the default
                        // level is INFO, so they are usually silent.
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.i(TAG, "Successful authentication");
                        }
                    	HttpEntity rentity = response.getEntity();

                    	if(rentity != null) {
                    		InputStream in = rentity.getContent();     
                    		result = convertStreamToString(in);
                    		if(in != null) in.close();
                    	}
                    } else {
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.i(TAG, "Error Process" +  response.getStatusLine());
                        }
                    }
            } catch (final IOException e) {
                // Timeouts arrive here as IOExceptions and are logged only at verbose level; the
                // caller just sees null.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.i(TAG, "IOException when getting authtoken", e);
                }
            } finally {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.i(TAG, "completing");
                }
            }    		
                   		
		} catch (Exception e) {
            Log.i(TAG, "sendPostOnly : " + e.toString());				
		}	    	

    	return result; 
    }    
    /**
     * Passes on sendPostOnly's result, including null on failure; "" is returned only if an
     * exception escapes sendPostOnly.
     */
    public synchronized String sendPost(final String Addr, final ArrayList<NameValuePair> nameValuePairs) {    	
    	try {	    	
    		return sendPostOnly(Addr, nameValuePairs);
		} catch (Exception e) {
            Log.i(TAG, "sendPost : " + e.toString());				
        	return "";	    		
		}
    }
    /**
     * Reads line by line through an 8-char buffer; readLine strips line endings and each line gets
     * "\n" appended, so "a\r\nb" becomes "a\nb\n". An IOException returns the text read so far. A
     * null stream makes the reader constructor throw, and the outer catch returns "".
     */
    public synchronized String convertStreamToString(InputStream is) { //InputStream -> String

    	try{
    		StringBuilder sb = new StringBuilder();
    		String line = null;
            try {    		
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding), 8);
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                reader.close();
            } catch (IOException e) {
                Log.i(TAG, "convertStreamToString : " + e.toString());                
                e.printStackTrace();
            } finally {
                try {
                    // Closes the caller's stream whether or not reading succeeded.
                    is.close();
                } catch (IOException e) {
                	Log.i(TAG, "convertStreamToString : " + e.toString());                    
                    e.printStackTrace();
                }
            }    	
            
            return sb.toString();
    	}catch(Exception e){
    		e.printStackTrace();
            Log.i(TAG, "convertStreamToString : " + e.toString());        	
    		return "";
    	}
    }    

    
    public synchronized Bitmap getImageFromURL(String url)
    {
    	// Stays null on any failure or when BitmapFactory cannot decode the bytes.
    	Bitmap bm = null;
       try 
       {
          URL bmUrl = new URL(url);
          URLConnection ucon = bmUrl.openConnection();
          ucon.setConnectTimeout(REGISTRATION_TIMEOUT);
          ucon.connect();
          // Sizes the buffer to the body when the length is known, so 2048 bytes give a 2048-byte
          // buffer.
          int clength = ucon.getContentLength();
          // content length is -1 when the server does not send it
          BufferedInputStream bis = clength > 0
                  ? new BufferedInputStream(ucon.getInputStream(), clength)
                  : new BufferedInputStream(ucon.getInputStream());
          bm = BitmapFactory.decodeStream(bis);
          bis.close();
       } catch (Exception e) {
	        e.printStackTrace();
	        Log.i(TAG, "getImageFromURL : " + e.toString());	        
       }
       return bm;
    }    
    
    	
}
