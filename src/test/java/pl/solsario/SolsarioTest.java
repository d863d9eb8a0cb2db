/*
 * Drives the app's activities under Robolectric while a local HTTP server, started once for the
 * class, answers the translate, dictionary and detection requests from its word list. Setting the
 * JVM's HTTP proxy to that server sends the app's plain HTTP requests there, whatever host their
 * URLs name. The search helper types a word, taps the button and then drains the background tasks
 * and the main looper, so results are on screen before any assertion. The other helpers read the
 * screen: table rows, the shown alert, the first row and the direction label.
 */
package pl.solsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceActivity;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import pl.solsario.manager.LocaleManager;
import pl.solsario.manager.ResourcesManager;
import pl.solsario.manager.SolsarioDialogManager;
import pl.solsario.manager.SolsarioLangDetectionManager;
import services.WebServiceStandIn;

/**
 * What the app does, each through its own code, against the local stand-in of the web services.
 */
@RunWith(RobolectricTestRunner.class)
public class SolsarioTest {

	private static WebServiceStandIn services;

	@BeforeClass
	public static void startServices() throws Exception {
		// Port 0 lets the server take any free port; it reads its word list from a path relative
		// to the working directory, so the tests must run from the project root.
		services = new WebServiceStandIn(0);
		// These are the standard Java proxy properties; they have to be set before the app opens
		// its first connection, and they affect only http URLs.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(services.getPort()));
	}

	@AfterClass
	public static void stopServices() {
		services.stop();
	}

	/** Types the word, taps q, waits for the search tasks and runs what they posted. */
	private static void search(Activity activity, String word) throws Exception {
		((EditText) activity.findViewById(R.id.search)).setText(word);
		activity.findViewById(R.id.q).performClick();
		finishTasks();
	}

	/**
	 * Queues a latch task behind whatever the click put on the serial executor, which runs tasks
	 * one at a time in order, so when the latch opens the earlier tasks' background work is done.
	 */
	private static void finishTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// Fails the test instead of hanging if the tasks take longer than 30 seconds.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// Runs what the finished tasks posted to the main thread, such as the code that fills the
		// table.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The table's rows as "first cell|second cell". */
	private static List<String> rows(Activity activity) {
		List<String> rows = new ArrayList<>();
		TableLayout table = (TableLayout) activity.findViewById(R.id.table);
		for (int i = 0; i < table.getChildCount(); i++) {
			// Children that are not rows are skipped; each row is read from its first two cells
			// only.
			if (table.getChildAt(i) instanceof TableRow) {
				TableRow row = (TableRow) table.getChildAt(i);
				rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText());
			}
		}
		return rows;
	}

	/** The alert on screen, leaving out the progress dialog, or null. */
	private static AlertDialog shownAlert() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is itself an AlertDialog, so it is excluded by type, and dismissed
			// dialogs are excluded by isShowing.
			if (!(dialog instanceof ProgressDialog) && dialog.isShowing()) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private static TableRow firstRow(Activity activity) {
		return (TableRow) ((TableLayout) activity.findViewById(R.id.table)).getChildAt(0);
	}

	private static String label(Activity activity) {
		return ((Button) activity.findViewById(R.id.fromToButton)).getText().toString();
	}

	@Test
	public void launcherOpensMainScreen() {
		PolishSolsarioActivity activity = Robolectric.setupActivity(PolishSolsarioActivity.class);
		// The label at launch is the second entry of the array, the same one shown when the
		// pronunciation preference is "en".
		assertEquals(activity.getResources().getTextArray(R.array.fromto)[1].toString(), label(activity));
		assertTrue(rows(activity).isEmpty());
		// no speech recognizer on this device: the mic is hidden
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.speech).getVisibility());
	}

	@Test
	public void polishActivityShowsRowsOfBothSearches() throws Exception {
		PolishSolsarioActivity activity = Robolectric.setupActivity(PolishSolsarioActivity.class);
		search(activity, "pies");
		// Both searches give the same two pairs for "pies", so there are four rows.
		assertEquals(Arrays.asList("pies|dog", "pies|hound", "pies|dog", "pies|hound"), rows(activity));
		// Rows here have two cells, unlike the speaker test, where the third cell is tapped.
		assertEquals(2, firstRow(activity).getChildCount());
		assertFalse(SolsarioDialogManager.getProgressDialog().isShowing());
		// the dictionary's rows show the word as typed, not URL-encoded
		search(activity, "jabłko");
		assertEquals(Arrays.asList("jabłko|apple", "jabłko|apple"), rows(activity));
	}

	@Test
	public void solsarioActivityShowsRowsOfTheTranslateSearch() throws Exception {
		SolsarioActivity activity = Robolectric.setupActivity(SolsarioActivity.class);
		search(activity, "pies");
		// Only the translate search runs here, so each pair appears once.
		assertEquals(Arrays.asList("pies|dog", "pies|hound"), rows(activity));
		assertFalse(SolsarioDialogManager.getProgressDialog().isShowing());
	}

	@Test
	public void noResultsAlertWaitsForEverySearchOfTheQuery() throws Exception {
		SolsarioActivity single = Robolectric.setupActivity(SolsarioActivity.class);
		// An empty word matches no pair, so the server answers 404, the request yields null and
		// the alert appears.
		search(single, "");
		AlertDialog alert = shownAlert();
		assertEquals("No results found.", shadowOf(alert).getMessage().toString());
		alert.dismiss();

		PolishSolsarioActivity activity = Robolectric.setupActivity(PolishSolsarioActivity.class);
		// "cat" is not Polish, so the translate search fails; the dictionary still finds it
		search(activity, "cat");
		assertEquals(Arrays.asList("cat|kot"), rows(activity));
		// No alert, because one of the two searches found rows.
		assertNull(shownAlert());
		search(activity, "xyz");
		// The alert appears only after both searches fail, and the earlier "cat" row is gone.
		assertEquals("No results found.", shadowOf(shownAlert()).getMessage().toString());
		assertTrue(rows(activity).isEmpty());
		assertFalse(SolsarioDialogManager.getProgressDialog().isShowing());
	}

	@Test
	public void directionButtonsFlipTheTargetLanguage() throws Exception {
		PolishSolsarioActivity activity = Robolectric.setupActivity(PolishSolsarioActivity.class);
		CharSequence[] fromto = activity.getResources().getTextArray(R.array.fromto);
		activity.findViewById(R.id.fromToButton).performClick();
		assertEquals("pl", PreferenceManager.getDefaultSharedPreferences(activity).getString("languagePronList", null));
		assertEquals(fromto[0].toString(), label(activity));
		search(activity, "house");
		// Two rows show that the translate search succeeded too, which the server allows for
		// "house" only when it is looked up on the English side.
		assertEquals(Arrays.asList("house|dom", "house|dom"), rows(activity));

		activity.findViewById(R.id.switchLanguages).performClick();
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(activity).getString("languagePronList", null));
		assertEquals(fromto[1].toString(), label(activity));
	}

	@Test
	public void tappingACellSharesItsText() throws Exception {
		PolishSolsarioActivity activity = Robolectric.setupActivity(PolishSolsarioActivity.class);
		search(activity, "kot");
		firstRow(activity).getChildAt(1).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the link, a space, a line break and then the tapped cell's text,
		// "cat" from the row for "kot".
		assertEquals("http://bit.ly/solsario-pl \ncat", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void speakerIconPlaysTheEnglishWord() throws Exception {
		// commit writes synchronously, so the preference is in place before the activity is
		// created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("voiceActive", true).commit();
		String url = "http://translate.google.com/translate_tts?tl=en&ie=UTF8&q=cat";
		// Registers the URL so the shadow player can prepare it: one second long, with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each new player in creation order, so index 0 is the first tap and index 1 the
		// second.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		SolsarioActivity activity = Robolectric.setupActivity(SolsarioActivity.class);
		search(activity, "kot");
		firstRow(activity).getChildAt(2).performClick();
		// The speaker uses the English side of the row, which gives tl=en and q=cat in the URL.
		assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals("speaking: cat", ShadowToast.getTextOfLatestToast());
		// once it has played, the next tap releases it for a new player
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		firstRow(activity).getChildAt(2).performClick();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void micSearchesTheFirstMatch() throws Exception {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "recognizer";
		recognizer.activityInfo.name = "Recognizer";
		// A resolver for the speech intent makes the mic visible, unlike the launcher test, where
		// none is registered.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

		SolsarioActivity activity = Robolectric.setupActivity(SolsarioActivity.class);
		View mic = activity.findViewById(R.id.speech);
		assertEquals(View.VISIBLE, mic.getVisibility());
		mic.performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
		assertEquals(1234, started.requestCode);

		// Two matches are returned; the assertions below show that only the first one, "pies", is
		// searched.
		Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("pies", "piec")));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
		// The result starts a search, so its tasks have to be drained before the table is read.
		finishTasks();
		assertEquals("pies", ((EditText) activity.findViewById(R.id.search)).getText().toString());
		assertEquals(Arrays.asList("pies|dog", "pies|hound"), rows(activity));
	}

	@Test
	public void clearIconEmptiesTheField() {
		SolsarioActivity activity = Robolectric.setupActivity(SolsarioActivity.class);
		EditText field = (EditText) activity.findViewById(R.id.search);
		View mic = activity.findViewById(R.id.speech), clear = activity.findViewById(R.id.clear);
		field.setText("kot");
		// Typing text hides the mic and shows the clear icon; clearing the field reverses both.
		assertEquals(View.INVISIBLE, mic.getVisibility());
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.VISIBLE, mic.getVisibility());
		assertEquals(View.INVISIBLE, clear.getVisibility());
	}

	@Test
	public void menuOpensSettingsWhoseLanguageSetsTheLocale() {
		PolishSolsarioActivity activity = Robolectric.setupActivity(PolishSolsarioActivity.class);
		shadowOf(activity).clickMenuItem(R.id.play_pause);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SolsarioPreferenceActivity.class.getName(), settings.getComponent().getClassName());

		// The settings screen is built from the same intent the menu started.
		PreferenceActivity prefs = Robolectric.buildActivity(SolsarioPreferenceActivity.class, settings).setup().get();
		assertTrue(prefs.findPreference("languagePronList") != null && prefs.findPreference("voiceActive") != null);
		Preference language = prefs.findPreference("languageList");
		// The listener accepts "pl" and sets the app-wide current locale, which is read back
		// below.
		assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "pl"));
		assertEquals("pl", LocaleManager.currentLocale.getLanguage());
	}

	@Test
	public void detectionGivesTheLanguageAndPicksByItsRules() {
		// Gives ResourcesManager the app's resources before the detection manager is taken.
		ResourcesManager.getInstance(RuntimeEnvironment.getApplication().getResources());
		SolsarioLangDetectionManager detection = SolsarioLangDetectionManager.getInstance();
		assertEquals("pl", detection.getLangCode("kot"));
		assertEquals("en", detection.getLangCode("cat"));
		assertNull(detection.getLangCode("xyz"));
		// text1 Polish or text2 English: text2; otherwise the higher confidence
		assertEquals("cat", detection.detectText("kot", "cat"));
		assertEquals("dog", detection.detectText("cat", "dog"));
		// "house" is English with confidence 1/1 = 1.0, and "kot xyz" is Polish with 1/2 = 0.5, so
		// the higher confidence wins.
		assertEquals("house", detection.detectText("house", "kot xyz"));
		// The server answers 400 for both, so neither has a language and the result is null.
		assertNull(detection.detectText("xyz", "qqq"));
	}
}
