/*
 * Keeps one static alert dialog and one static progress dialog, each built for an activity by its
 * create method and replaced by the next create call. The show methods do nothing until
 * createAlertDialog has run, and getProgressDialog returns null until createProgressDialog has.
 * setMessage changes the message that the no-argument showAlertDialog displays.
 */
package pl.solsario.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import pl.solsario.R;

public class SolsarioDialogManager {
	
	private static AlertDialog alertDialog;
	private static ProgressDialog progressDialog; 
	/**
	 * The no-argument showAlertDialog uses these, so they overwrite the title and message that
	 * createAlertDialog loads from resources.
	 */
	private static String title = "Solsario Exception",message = "No results found."; 
	
	public SolsarioDialogManager(){}
	
	public static void createAlertDialog(Activity activity){
		
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(activity.getResources().getString(R.string.solsario_error));
		alertDialog.setMessage(activity.getResources().getString(R.string.no_results_found));
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
	}
	public static void createProgressDialog(Activity activity) {
		
		progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getResources().getString(R.string.searching));
        progressDialog.setCancelable(false);
        
	}
	public static void showAlertDialog(String title,String message){
		
		if(alertDialog !=null){
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.show();
		}
		
	}
	public static void showAlertDialog(){
		
		showAlertDialog(title, message);
		
	}
	public static void setMessage(String msg){
		
		message = msg;
		
	}
	public static ProgressDialog getProgressDialog(){
		return progressDialog;
	}

}
