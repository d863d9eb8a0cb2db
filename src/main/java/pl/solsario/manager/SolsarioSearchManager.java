/*
 * Looks up a query in a remote dictionary service that replies with a JSON array, and reshapes the
 * reply into {"eng", "pl"} objects. Each entry's name becomes eng and the query becomes pl. search
 * fetches and parses the reply, then buildJsonArray writes the new array as text, which search
 * parses again.
 */
package pl.solsario.manager;

import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.solsario.service.RestClientService;

public class SolsarioSearchManager implements SearchManager{
	
	private final static String SOLSARIO_SEARCH_MANAGER = "SolsarioSearchManager";
	
	public SolsarioSearchManager(){
		
	}
	
	@Override
	public JSONArray search(String q, String from, String to) {
		String s = URLEncoder.encode(q);
		JSONArray array = null;
		try{
			// A failed request or a reply that is not a JSON array throws before array is
			// assigned, so null is returned.
			String result = RestClientService.retrieve("http://dict.heroku.com/dict.json?type=dict&word="+ s);
			array = new JSONArray(result);
			
	    	// The query as typed, not the URL-encoded one, is stored as the pl value.
	    	array = new JSONArray(buildJsonArray(array,q));

		}catch(Exception e){
		Log.e(SOLSARIO_SEARCH_MANAGER, "no data found for: "+"http://dict.heroku.com/dict.json?type=dict&word=");
		}
		return array;
		
	}

	private String buildJsonArray(JSONArray array,String q) {
		
		StringBuilder str = new StringBuilder();
		str.append("[");

		try{
			int i=0;
			// An entry without a name string ends the loop, and the objects built before it are
			// kept.
			while(i < array.length()){
				JSONObject word = (JSONObject)array.get(i);
				if(str.length() > 1){
					str.append(",{\"eng\":"+JSONObject.quote(word.getString("name")) + ", \"pl\":"+JSONObject.quote(q) +"}");
				}
				else{
					str.append("{\"eng\":"+JSONObject.quote(word.getString("name")) + ", \"pl\":"+JSONObject.quote(q) +"}");
				}
				i+=1;
			}
		}catch(Exception e){

		}
		str.append("]");
		
		return str.toString();
	}
	

}
