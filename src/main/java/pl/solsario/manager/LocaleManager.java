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
		// Both calls read the cache, so a locale set through setCurrentLocale applies here instead
		// of the stored preference.
		Locale.setDefault(getCurrentLocale(ctx));
		Configuration config = new Configuration();
		config.locale = getCurrentLocale(ctx);
		Resources resources = ctx.getResources();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		
	}
	
	public static void setCurrentLocale(Locale locale){
		LocaleManager.currentLocale = locale;
	}

	public static Locale getCurrentLocale(Context ctx) {
			
		// After the first load, later preference changes are ignored unless setCurrentLocale
		// replaces the cache.
		if(currentLocale == null){
			ResourcesManager rm = ResourcesManager.getInstance();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			// Depends on ResourcesManager.getInstance(Resources) having run already; otherwise rm
			// is null.
			String langCode = prefs.getString("languageList", rm.getDefaultLang());
			currentLocale = new Locale(langCode);
		}
		
		return currentLocale;
		
	}

}
