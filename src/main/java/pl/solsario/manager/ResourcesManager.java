/*
 * Holds one shared Resources reference and reads language and app codes from its string resources.
 * getInstance(Resources) must run first: it creates the instance once and keeps the first
 * Resources it is given. All the code-reading methods go through that stored reference.
 */
package pl.solsario.manager;

import android.content.res.Resources;

import pl.solsario.R;

public class ResourcesManager {
	
	private Resources resources;
	private static ResourcesManager instance;
	
	private ResourcesManager(){}
	
	public void setResources(Resources resources){
		this.resources = resources;
	}
	
	/**
	 * Returns null until getInstance(Resources) has been called.
	 */
	public static ResourcesManager getInstance(){
		return instance;
	}
	
	public static ResourcesManager getInstance(Resources resources){
		if(instance == null){
			instance = new ResourcesManager();
			instance.setResources(resources);
		}
		
		return instance;
	}
	
	public Resources getResources(){
		return resources;
	}
	
	public boolean isEnglish(String langCode){
		
		return isFirstLang(langCode);
		
	}
	public boolean isFirstLang(String langCode){
		// Only the argument is lowercased, so "EN" matches a resource value of "en".
		return langCode.toLowerCase().equals(getResources().getString(R.string.first_lang_code));
	}
	public boolean isSecondLang(String langCode){
		return langCode.toLowerCase().equals(getResources().getString(R.string.second_lang_code));
	}
	public String getFirstLang(){
		return getResources().getString(R.string.first_lang_code);
	}
	public String getSecondLang(){
		return getResources().getString(R.string.second_lang_code);
	}
	public String getDefaultLang(){
		return getResources().getString(R.string.default_lang_code);
	}
	public String getAppCode(){
		return getResources().getString(R.string.app_code);
	}
	

}
