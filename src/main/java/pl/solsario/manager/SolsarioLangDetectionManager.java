/*
 * Asks a Google language-detection web service which language a text is in, and uses the answer to
 * report a code or to pick between two texts. getLangObj makes the request and returns the parsed
 * reply only when its responseStatus is 200, otherwise null. getLangCode and detectText read the
 * reply's responseData object, and detectText compares the results with the first and second
 * language codes from ResourcesManager.
 */
package pl.solsario.manager;

import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import pl.solsario.service.RestClientService;

public class SolsarioLangDetectionManager{
	
	private static SolsarioLangDetectionManager instance;
	private final static String SOLSARIO_LANG_DETECTION_MANAGER = "SolsarioSearchManager";
			
	private SolsarioLangDetectionManager(){}
	
	public static SolsarioLangDetectionManager getInstance(){
		if(instance == null){
			instance = new SolsarioLangDetectionManager();
		}
		
		return instance;
	}
	
	public String getLangCode(String text){
		JSONObject object = getLangObj(text);
		if(object != null){
			try{
				return object.getJSONObject("responseData").getString("language");
			}catch(Exception e){
				Log.e(SOLSARIO_LANG_DETECTION_MANAGER, "no data found for: "+text);
			}
		}
		return null;
	}
	public String detectText(String text1,String text2){
		
		JSONObject obj1 = getLangObj(text1);
		JSONObject obj2 = getLangObj(text2);
		ResourcesManager rm = ResourcesManager.getInstance();
		
		// Both replies are needed; if only one lookup succeeds, control falls through and null is
		// returned.
		if(obj1 == null && obj2 == null){
			return null;
		}
		
		if(obj1 != null && obj2 != null){
			try{
				String lc1 = obj1.getJSONObject("responseData").getString("language");
				String lc2 = obj2.getJSONObject("responseData").getString("language");
				
				// Text2 is chosen right away if it is detected as the first language; otherwise
				// the higher confidence wins, with ties going to text2.
				if(!rm.getSecondLang().equals(lc1)){
					if(rm.getFirstLang().equals(lc2)){
						return text2;
					}
					Double confidence1 = obj1.getJSONObject("responseData").getDouble("confidence");
					Double confidence2 = obj2.getJSONObject("responseData").getDouble("confidence");
					if(confidence1 > confidence2)
						return text1;
				}
				return text2;
			}catch(Exception e){
				Log.e(SOLSARIO_LANG_DETECTION_MANAGER, "no data found for: "+text1 +" "+ text2);
			}
		}
		
		return null;

	}
	
	private JSONObject getLangObj(String text){
		String uri = "http://www.google.com/uds/GlangDetect?v=1.0&q="+ Uri.parse(Uri.encode(text));
		try{	
			String result = RestClientService.retrieve(uri);
			Log.i(SOLSARIO_LANG_DETECTION_MANAGER, "language detection: "+result);
			JSONObject object = new JSONObject(result);
			if(object.getInt("responseStatus") == 200){
				return object;
			}
		}catch(Exception e){
			Log.e(SOLSARIO_LANG_DETECTION_MANAGER, "no data found for: "+uri);
		}
		return null;
	}
	

}
