package pl.solsario.manager;

import org.json.JSONArray;

/**
 * Common contract for translation back ends that return eng/pl pair arrays.
 */
public interface SearchManager{
	
	/**
	 * @param query = word which we want to translate
	 * @param from = language of word
	 * @param to = language to translate into
	 * @return JSONArray that contains results in format [{"eng":"...","pl":"..."},...]
	 */
	public JSONArray search(String query, String from, String to);

}
