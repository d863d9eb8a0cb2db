/*
 * Shared constants: the app version and result cap used in tracking and table building, the
 * preferences request code, preference keys read by the activities, and JSON keys and service
 * addresses for search.
 */
package pl.solsario;

/**
 * Constant Values for Solsario
 */
public class SolsarioConstants {
	
	public static final String SOLSARIO_VERSION = "1.4.2";
	
	public static final String DEFAULT_MESSAGE = "No results found.";
	
	/**
	 * buildTable shows at most this many rows from one response.
	 */
	public static final int MAX_RESULTS = 50;	
	public static final int PREF_DONE_CODE = 1001;
	public static final String PREF_FILE_NAME = "preferences";
	
	public static final String CONFIDENCE_KEY = "confidence";
	public static final String RESPONSE_DATA_KEY = "responseData";
	public static final String RESPONSE_STATUS_KEY = "responseStatus";
	
	
	public static final String GOOGLE_LANG_DETECT_URI = "http://www.google.com/uds/GlangDetect?v=1.0&q=";
	public static final String GOOGLE_TRANSLATE_URI = "http://translate.google.com/translate_tts?tl=";	
	public static final String GOOGLE_TRANSLATE_URL = "http://www.translate.google.com/translate_a/t?client=t&text=";
	
	
	public static final String LING_URL = "http://lookup.example/dict.json?type=dict&word=";	

	public static final String LANGUAGE_LIST = "languageList";
	/**
	 * Key of the pronunciation language. Its value sets the search direction, the spoken side and
	 * the from/to label.
	 */
	public static final String LANGUAGE_PRON_LIST = "languagePronList";
	
	public static final String LANGUAGE_KEY = "language";
	
	public static final String GOOGLE_ANALYTICS_CODE = "UA-XXXXXXXX-X";
}
