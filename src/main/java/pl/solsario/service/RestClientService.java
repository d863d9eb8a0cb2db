package pl.solsario.service;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the search and detection managers.
 */
public class RestClientService {
	
	private final static String REST_CLIENT_SERVICE = "RestClientService";
	
	/**
	 * Returns the body of the answer, or null when the request fails or the answer is not 200.
	 */
	public static String retrieve(String url){
		try{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try{
				if(connection.getResponseCode() != HttpURLConnection.HTTP_OK){
					return null;
				}
				// The body is decoded as UTF-8 whatever charset the response declares.
				return new String(connection.getInputStream().readAllBytes(), "UTF-8");
			} finally {
				connection.disconnect();
			}
		}catch(Exception e){
			// Any failure, a malformed URL or an unreachable host included, ends in the null
			// below.
			Log.e(REST_CLIENT_SERVICE, "request failed: "+url);
		}
		return null;
	}

}
