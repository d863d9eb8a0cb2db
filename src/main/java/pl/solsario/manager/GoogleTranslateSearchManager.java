/*
 * Fetches translations of a query from a Google Translate web endpoint and returns them as an
 * org.json array of {"eng", "pl"} objects. search builds the request URL and gets the raw reply
 * through RestClientService.retrieve. buildJsonArray parses that reply with json-simple and writes
 * the output array as text, which search then parses again. No state is kept between calls.
 */
package pl.solsario.manager;

import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.simple.JSONValue;

import pl.solsario.service.RestClientService;

public class GoogleTranslateSearchManager implements SearchManager{
	
	private final static String GOOGLE_TRANSLATE_SEARCH_MANAGER = "GoogleSearchManager";
	
	public GoogleTranslateSearchManager(){
		
	}
	
	@Override
	public JSONArray search(String q, String from, String to) {
		JSONArray array = null;
		// Only the query is URI-encoded; the from and to codes go into the URL as given.
		String result = RestClientService.retrieve("http://www.translate.google.com/translate_a/t?client=t" 
				+ "&text=" + Uri.parse(Uri.encode(q))
				+ "&hl=en&sl="+from+"&tl="+to+"&multires=1&otf=2&pc=0&sc=1");

		// A null reply or any parse failure leaves array null, while a reply whose dictionary part
		// has no entries gives an empty array.
		if(result != null){
			try{
				array = new JSONArray(buildJsonArray(result, q));
			}
			catch(Exception e){
				System.out.println(e.getMessage());
				Log.e(GOOGLE_TRANSLATE_SEARCH_MANAGER,"no data found for: "+"http://www.translate.google.com/translate_a/t?client=t&text=");		
			}
		}
		
		return array;
		
	}

	private String buildJsonArray(String result,String q) {
		
        org.json.simple.JSONArray array = (org.json.simple.JSONArray)JSONValue.parse(result);
		StringBuilder str = new StringBuilder();
		str.append("[");
		try{
			// Element 1 holds the dictionary parts; when it is absent or not a list, the exception
			// sends control to the fallback below.
			org.json.simple.JSONArray p = (org.json.simple.JSONArray) array.get(1);
			for(int i=0; i < p.size(); i++){
				// Words and the query are JSON-escaped, so a quote inside them keeps the JSON valid.
				org.json.simple.JSONArray p2 = (org.json.simple.JSONArray)((org.json.simple.JSONArray)p.get(i)).get(1);
				
				// take at most the first four words of each part
				for(int j=0; j < p2.size(); j++){
					if(j < 4){
						// A length above 1 means an object already follows the bracket, so a comma
						// is needed; words a and b give [{"eng":"a", ...},{"eng":"b", ...}].
						if(str.length()>1){
							str.append(",{\"eng\":\""+JSONValue.escape(String.valueOf(p2.get(j)))+"\", \"pl\":\""+ JSONValue.escape(q) +"\"}");
						}
						else{
							str.append("{\"eng\":\""+JSONValue.escape(String.valueOf(p2.get(j)))+"\", \"pl\":\""+ JSONValue.escape(q) +"\"}");
						}
					}
				}
			}
		}
		catch(Exception e){
			// no dictionary entries: fall back to the plain translation
			if(str.length() == 1){
				// The fallback runs only if nothing was appended; an exception thrown here escapes
				// to search, which then returns null.
				org.json.simple.JSONArray p = (org.json.simple.JSONArray) array.get(0);
				org.json.simple.JSONArray p2 = (org.json.simple.JSONArray)p.get(0);
				str.append("{\"eng\":\""+JSONValue.escape(String.valueOf(p2.get(0)))+"\", \"pl\":\""+ JSONValue.escape(q) +"\"}");	
			}
		}
		str.append("]");
		
		return str.toString();
	}
	
}
