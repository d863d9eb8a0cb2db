/*
 * Main translation screen. The user types or dictates a query, and search() clears the table, then
 * starts a SearchTask that builds a SearchManager from a class name in the background and hands
 * its JSONArray to buildTable on the UI thread. emptyResponses is shared between search() and
 * onPostExecute: it counts null results, and once it reaches getMaxSearch() the table is cleared
 * and an alert shown. onCreate must run first, because it sets prefs, rm, tracker, the dialogs and
 * width, which the listeners and tasks use. The pronunciation-language preference, toggled by the
 * from/to buttons, sets the button label, the search direction and which side of a translation is
 * spoken.
 */
package pl.solsario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.solsario.manager.LocaleManager;
import pl.solsario.manager.SolsarioDialogManager;
import pl.solsario.manager.SolsarioPlayerManager;
import pl.solsario.manager.ResourcesManager;
import pl.solsario.manager.SearchManager;
import pl.solsario.model.Translation;

public class SolsarioActivity extends Activity {

	/**
	 * Default number of searches per query, returned by getMaxSearch(). Subclasses that start more
	 * tasks override getMaxSearch() instead.
	 */
	public static final int MAX_SEARCHES = 1;
	private static final String SOLSARIO_ACTIVITY = "SolsarioActivity";
	/**
	 * Identifies the speech recognizer's reply in onActivityResult.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	
	
	/**
	 * Set to this in onCreate for use inside the anonymous listeners and SearchTask. Calling
	 * getMaxSearch() through it still dispatches to a subclass override.
	 */
	private SolsarioActivity activity;		
	private AdView adView;
	private ImageView clearButton;
	private Drawable emptyDrawable;
	private SolsarioPlayerManager ppManager;
	private SharedPreferences prefs;
	private ResourcesManager rm;
	private ImageView speakButton;	
	private GoogleAnalyticsTracker tracker;

	/**
	 * Screen width in pixels, read in onCreate. buildTable uses it to size the two text columns.
	 */
	private int width = 0;
	
	/**
	 * Null responses received for the current query. It is reset in search() and after the alert
	 * is shown.
	 */
	protected AtomicInteger emptyResponses = new AtomicInteger(0);
	protected AtomicBoolean expended = new AtomicBoolean(false);
	
	private JSONArray results = null;	
	protected String searchQuery = null;
	
	/**
	 * How many null responses onPostExecute accepts before it treats the query as having no
	 * results.
	 */
	protected int getMaxSearch(){
		return MAX_SEARCHES;
	}	
	
	private View.OnClickListener searchListener = new View.OnClickListener() {
		public void onClick(View v) {
			search();
		}	
	};
	
	/**
	 * The progress dialog is shown first so it stays up while the task runs. onPostExecute hides
	 * it on success or after the last empty response.
	 */
	protected void search() {			
			SolsarioDialogManager.getProgressDialog().show();
			
			TextView text = (TextView) findViewById(R.id.search);	
			// Collapses the input, which the click listener and the text watcher expand to 4
			// lines.
			text.setLines(1);
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
			searchQuery = text.getText().toString();
			TableLayout tl = (TableLayout) findViewById(R.id.table);
			
			// buildTable only appends rows, so results from the previous query are removed here.
			tl.removeAllViewsInLayout();
			// Cleared before the task starts so that only this query's null responses are counted.
			emptyResponses.set(0);
			new SearchTask().execute(searchQuery, "pl.solsario.manager.GoogleTranslateSearchManager");
		
	}	
	
	/**
	 * Any preference change, including the one committed by fromToClickListener, relabels the
	 * from/to button through reload().
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {	
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			reload();			
		}
	};		
	
	/**
	 * Plays only when nothing is already playing. If the pronunciation preference is "en", the
	 * getFrom() text is spoken, otherwise getTo(). Any exception from playback, the toast or
	 * tracking is caught and ignored, so a failing click does nothing.
	 */
	private void speak(Translation t) {
		try	{
			if(!ppManager.isPlaying()){
				String langCode = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(SolsarioConstants.LANGUAGE_PRON_LIST, "en");
				String text;			
				if("en".equals(langCode)){
					text = t.getFrom();
				} else {
					text = t.getTo();
				}						
				ppManager.playText(text, langCode);	
				Toast.makeText(this, "speaking: " + text, Toast.LENGTH_SHORT).show();
				tracker.trackEvent("Clicks", "TextToSpeach-" + rm.getAppCode() + "-"+SolsarioConstants.SOLSARIO_VERSION, text, 1);
			}
		} catch(Exception e){}
	}	
	
	/**
	 * The clicked view's tag is the Translation stored on the speaker icon in buildTable.
	 */
	private View.OnClickListener voiceListener = new View.OnClickListener() {
		public void onClick(View v) {
			speak((Translation) v.getTag());
		}
	};
	
	/**
	 * Starts free-form speech recognition. The spoken text comes back in onActivityResult under
	 * VOICE_RECOGNITION_REQUEST_CODE.
	 */
	private View.OnClickListener speechListener = new View.OnClickListener() {
		public void onClick(View v) {
	        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		}
	};	
	
	/**
	 * Shares the text of the clicked table cell through a chooser. The text is prefixed with a
	 * fixed address ending in the second_lang_code string.
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
		public void onClick(View v) {			
			TextView tv = (TextView) v;
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
	
			if (tv.getText() != null) {			
				share.putExtra(Intent.EXTRA_TEXT, "http://bit.ly/solsario-"+activity.getString(R.string.second_lang_code) +" \n" + tv.getText());
				startActivity(Intent.createChooser(share, "Share Translation"));
			}									
		}
	};	
	
	/**
	 * Toggles the pronunciation preference between the first two languagesValues entries, and any
	 * value other than the first becomes the first. With values [a, b], a becomes b, b becomes a,
	 * and the default "en" becomes a unless "en" is a. commit() writes synchronously before
	 * setFromTo reads the value again.
	 */
	private View.OnClickListener fromToClickListener = new View.OnClickListener() {
		public void onClick(View v) {				
			String langCode = prefs.getString(SolsarioConstants.LANGUAGE_PRON_LIST, "en");			
			Resources res = getResources();
			CharSequence langCodes[] = res.getTextArray(R.array.languagesValues);
			
			String newCode;
			if(langCode.equals(langCodes[0])){								  
				newCode = langCodes[1].toString();
			} else {				
				newCode = langCodes[0].toString();
			}		
			
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString(SolsarioConstants.LANGUAGE_PRON_LIST, newCode);
			prefsEditor.commit();
			setFromTo();
		}
	};		
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. rm and prefs must exist before setFromTo and any search, the dialogs
        // must be created before search() shows them, and width must be set before buildTable
        // sizes the columns.
        super.onCreate(savedInstanceState);
        
        rm = ResourcesManager.getInstance(getResources());
        
		LocaleManager.bindLanguage(getBaseContext());
		
        setContentView(R.layout.main);        
        activity = this;   
    
        ppManager = new SolsarioPlayerManager();
        
        // Listeners and tasks all read this same default preferences object.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefs.registerOnSharedPreferenceChangeListener(prefListener);        
        setFromTo();

        tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(SolsarioConstants.GOOGLE_ANALYTICS_CODE, 20, this);    
		
		tracker.trackPageView("/SolsarioActivityOnCreate");            
 
		SolsarioDialogManager.createAlertDialog(this);	
		SolsarioDialogManager.createProgressDialog(this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width in pixels, for example 480, which buildTable turns into 170-pixel columns.
		width = metrics.widthPixels; 

        ImageButton q = (ImageButton) findViewById(R.id.q);      
        q.setOnClickListener(searchListener);
        
        Button fromToButton = (Button) findViewById(R.id.fromToButton);
        fromToButton.setOnClickListener(fromToClickListener);
                
        Button switchLanguagesB = (Button) findViewById(R.id.switchLanguages);
        // Both buttons share one listener, so either one toggles the language.
        switchLanguagesB.setOnClickListener(fromToClickListener);        
        
		setupSearchInput();
		
		adView = (AdView) findViewById(R.id.adView);			
    }
    
    /**
     * The input shows either the speech button or the clear button, depending on whether it holds
     * text. The speech button is disabled when no installed activity handles speech recognition.
     */
    public void setupSearchInput() {
		final EditText searchInput = (EditText) findViewById(R.id.search);	
		
		emptyDrawable = getResources().getDrawable(R.drawable.clear);
		
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first.
		emptyDrawable.setBounds(0, 0,
				emptyDrawable.getIntrinsicWidth(),
				emptyDrawable.getIntrinsicHeight());

		searchInput.setCompoundDrawables(null, null, emptyDrawable, null);
		
		speakButton = (ImageView) findViewById(R.id.speech);
		clearButton = (ImageView) findViewById(R.id.clear);
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text also fires the text watcher below, which repeats the same
				// button swap and sets the input back to one line.
				searchInput.setText("");				
				speakButton.setEnabled(true);speakButton.setVisibility(View.VISIBLE);
				clearButton.setEnabled(false);clearButton.setVisibility(View.INVISIBLE);
			}
		});  
		
		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setLines(4);				
			}
		});  		
        
		PackageManager pm = getPackageManager();
		// Checks for an installed activity that handles speech recognition. With none, the speech
		// button is hidden and gets no listener.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);      		
	
		  if (activities.size() != 0) {
			  speakButton.setOnClickListener(speechListener);			  
		  } else {			  
			  speakButton.setEnabled(false);speakButton.setVisibility(View.INVISIBLE);
		  }
		  
		searchInput.addTextChangedListener(new TextWatcher() {						
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Non-empty text hides the speech button, shows the clear button and expands the
				// input to 4 lines, and empty text does the reverse.
				if (text.length() > 0) {				
					speakButton.setEnabled(false);speakButton.setVisibility(View.INVISIBLE);					
					clearButton.setEnabled(true);clearButton.setVisibility(View.VISIBLE);
					searchInput.setLines(4);
				} else {															  			            					        	
			        speakButton.setEnabled(true);speakButton.setVisibility(View.VISIBLE);
					clearButton.setEnabled(false);clearButton.setVisibility(View.INVISIBLE);
					searchInput.setLines(1);
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});												  		      		        		        
    }	    
    
    /**
     * Relabels the from/to button from the fromto array: index 1 when the pronunciation preference
     * is "en", index 0 otherwise.
     */
    public void setFromTo(){    
        String langCode = prefs.getString(SolsarioConstants.LANGUAGE_PRON_LIST, "en");        
        Button b = (Button) findViewById(R.id.fromToButton);
        Resources res = getResources();
		CharSequence fromto[] = res.getTextArray(R.array.fromto);
		
        if (langCode.equals("en")){
        	b.setText(fromto[1]);
        
        } else {        
        	b.setText(fromto[0]);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.solsario_menu, menu);
        return true;
	}
	
	/**
	 * Any menu item opens the preferences screen. PREF_DONE_CODE is not handled in
	 * onActivityResult.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent settingsActivity = new Intent(getBaseContext(),
			SolsarioPreferenceActivity.class);
		 
		 startActivityForResult(settingsActivity, SolsarioConstants.PREF_DONE_CODE);
		 return true;
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)	{
		// Only successful voice results are used. The first match is placed in the input and
		// searched at once.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK){		
			try {
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);												
		        TextView text = (TextView) findViewById(R.id.search);
		        text.setText(matches.get(0));
		        search();
			} catch(Exception e){				
				Log.e(SOLSARIO_ACTIVITY,"Unable to access service");
			} 
		} 
	}	
	
	@Override
	public void onStart(){
		super.onStart();
		if(results != null){
			buildTable(results);
		}
	}
	
	@Override 
    protected Dialog onCreateDialog(int id) {    
		return null;
    }

	/**
	 * Build the table with the translations received.
	 * Stops at the first record that cannot be read.
	 */
	synchronized private void buildTable(JSONArray results) {		
		TableLayout tl = (TableLayout) findViewById(R.id.table);
		// Shows at most MAX_RESULTS rows: 120 records give 50 rows and 10 records give 10.
		int maxResults = SolsarioConstants.MAX_RESULTS > results.length() ? results.length() : SolsarioConstants.MAX_RESULTS;
	
		for(int i = 0 ; i < maxResults; i++){
			try {
				JSONObject rec = results.getJSONObject(i);
				
				String pl = rec.getString("pl");
				String eng = rec.getString("eng");
				
				// Skips records whose two sides match ignoring case, for example "Radio" and
				// "radio", so the loop index keeps counting while no row is added.
				if(!pl.toLowerCase().equals(eng.toLowerCase())){		
					TableRow tr = new TableRow(this);			
					// Row ids start at 100 plus the record index, so skipped records leave gaps in
					// the ids.
					tr.setId(100+i);
					tr.setBackgroundColor(Color.WHITE);
					
					tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	
               		
					TextView plTv = new TextView(this);
					// Each text column takes half the screen minus 70 pixels. At a width of 480
					// that is 170 pixels, which leaves room for the optional speaker icon.
					plTv.setWidth((width/2)- 70);
					plTv.setGravity(Gravity.CENTER_VERTICAL);
					plTv.setText(pl);
					plTv.setTextColor(Color.BLACK);									
					plTv.setPadding(5, 10, 5, 10);
					plTv.setText(pl);
					plTv.setOnClickListener(shareListener);
					plTv.setTag(pl);
					plTv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	
					tr.addView(plTv);
								
					TextView enTv = new TextView(this );
					enTv.setGravity(Gravity.CENTER_VERTICAL);								
					enTv.setWidth((width/2)- 70);		
					enTv.setText(eng);
					enTv.setOnClickListener(shareListener);
					enTv.setTextColor(Color.BLACK);									
					enTv.setPadding(5, 10, 5, 10);
					enTv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	
					tr.addView(enTv);
        			
					// The speaker icon and a narrow padding cell are added only when the
					// voiceActive preference is true. The icon's tag carries the pair for
					// voiceListener.
					if(prefs.getBoolean("voiceActive", false)){
				        ImageView b = new ImageView(this);
				        b.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
				        b.setScaleType(ScaleType.CENTER_INSIDE);
				        
				        b.setTag(new Translation(pl, eng));
				        b.setOnClickListener(voiceListener);
				        									        
				        TableRow.LayoutParams lp = new TableRow.LayoutParams(40, 35);
				        lp.setMargins(0, 5, 0, 0);
				        
				        b.setLayoutParams(lp);			     		        
				        tr.addView(b);
				        
				        TextView empty = new TextView(this);
						empty.setWidth(5);
						empty.setText("  ");
						empty.setTextColor(Color.BLACK);								
						empty.setPadding(5, 0, 5, 0);
						empty.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						tr.addView(empty);
					}
					
					if(( i % 2 == 0)){
						tr.setBackgroundColor(0xFFFFFF);
					}
					
					tl.addView(tr);					
					// A one-pixel spacer follows every added row.
					tl.addView(createSpacer(this));					
				}
			} catch (JSONException e) {
				break;
			}
		}
	}
	
	/**
	 * A spacer used to separate the rows in the translation table
	 */
	private static View createSpacer(Context activity) {
		View spacer = new View(activity);
		spacer.setMinimumHeight(1);
		spacer.setBackgroundColor(Color.argb(200, 226, 226, 226));
		return spacer;
	}	
	
	/**
	 * Make sure to stop the tracker and ads!
	 */
	@Override
	protected void onDestroy(){
		// The ad view is destroyed only if it was found, and the tracker started in onCreate is
		// stopped before the superclass teardown.
		if(adView != null) adView.destroy();
		tracker.stop();		
		super.onDestroy();        
	}	
	
	/**
	 * Called for every preference change. It only refreshes the from/to label.
	 */
	public void reload(){
		setFromTo();
	}
	
	/**
	 * Generic search task: runs the given search manager in the background
	 * and shows the results on the main thread.
	 */	
	protected class SearchTask extends AsyncTask<String, JSONArray, JSONArray> {
		/**
		 * params[0] is the query and params[1] the fully qualified SearchManager class, created
		 * through its no-argument constructor. The target language comes from the preference, and
		 * the source is the first language when the target is the second, otherwise the second.
		 */
		protected JSONArray doInBackground(String... params) {			
			String query = params[0];
			String className = params[1];
						
			JSONArray result;
			
			try {							
				SearchManager sm = (SearchManager) Class.forName(className).newInstance();			
				String to = prefs.getString(SolsarioConstants.LANGUAGE_PRON_LIST, "en");
				String from;		
								
				if(rm.isSecondLang(to)){				
					from = rm.getFirstLang();
				} else {	
					from = rm.getSecondLang();
				}	
									
				result = sm.search(query, from, to);								
			} catch(Exception e){
				Log.e(SOLSARIO_ACTIVITY, "className " + className);
				result = null;
			} 			
			return result;
		}	
		
		@Override
		protected void onPostExecute(JSONArray result){
			if(result != null){	
				buildTable(result);
				
				tracker.trackEvent("Clicks", "ServerResponse-" + rm.getAppCode() + "-"+SolsarioConstants.SOLSARIO_VERSION, searchQuery, 1);
				
				SolsarioDialogManager.getProgressDialog().hide();
				
			} else {
				emptyResponses.addAndGet(1);
				if(emptyResponses.get() >= activity.getMaxSearch()){	
					
					tracker.trackEvent("Clicks", "EmptyResults-" + rm.getAppCode() + "-"+SolsarioConstants.SOLSARIO_VERSION, searchQuery, 1);
						    								
					TableLayout tl = (TableLayout) findViewById(R.id.table);
					tl.removeAllViewsInLayout();

					SolsarioDialogManager.showAlertDialog();
					
					emptyResponses.set(0);
					
					SolsarioDialogManager.getProgressDialog().hide(); 
				} 			
			}
			// An ad is requested after every finished task, whatever the result.
			adView.loadAd(new AdRequest());
		}		
	}    
}
