/*
 * Settings screen built from R.xml.preferences after the stored language is bound to the context.
 * Changing the language list preference sets a new current locale from the chosen value, and
 * returning true lets the preference save it.
 */
package pl.solsario;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.Locale;

import pl.solsario.manager.LocaleManager;

public class SolsarioPreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  
		LocaleManager.bindLanguage(getBaseContext());
		
 		addPreferencesFromResource(R.xml.preferences);	

 		Preference language = findPreference(SolsarioConstants.LANGUAGE_LIST);
 		
 		language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {		
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {					
				Locale loc = new Locale(newValue.toString());
				LocaleManager.setCurrentLocale(loc);	
				return true;
			}
		});
    }
}
