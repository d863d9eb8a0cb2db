package pl.solsario.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Holds a process-wide locale cache that is loaded once from preferences.
 */
public class LocaleManager {

	public static Locale currentLocale;
	
	public static void bindLanguage(Context ctx){
		// Both calls read the cache, so a locale set through setCurrentLocate applies here instead
		// of the stored preference.
		Locale.setDefault(getCurrentLocate(ctx));
		Configuration config = new Configuration();
		config.locale = getCurrentLocate(ctx);
		Resources resources = ctx.getResources();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		
	}
	
	public static void setCurrentLocate(Locale locale){
		LocaleManager.currentLocale = locale;
	}

	public static Locale getCurrentLocate(Context ctx) {
			
		// After the first load, later preference changes are ignored unless setCurrentLocate
		// replaces the cache.
		if(currentLocale == null){
			ResourcesManager rm = ResourcesManager.getInstance();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			// Depends on ResourcesManager.getInstance(Resources) having run already; otherwise rm
			// is null.
			String langCode = prefs.getString("languageList", rm.getDefaultLang());
			Locale locale = new Locale(langCode);
			currentLocale = locale;
		}
		
		return currentLocale;
		
	}

}
