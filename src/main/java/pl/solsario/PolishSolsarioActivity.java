/*
 * Runs each query against two search managers at once instead of one. search() resets the shared
 * empty-response counter and starts two SearchTasks, and getMaxSearch() returns 2, so the
 * no-results alert appears only after both tasks return null.
 */
package pl.solsario;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;
import android.widget.TextView;

import pl.solsario.manager.SolsarioDialogManager;

public class PolishSolsarioActivity extends SolsarioActivity {	   
	
	@Override
	protected int getMaxSearch(){
		// Must equal the number of SearchTasks started in search(). onPostExecute compares the
		// null-response count with this value, so a lower number would show the alert while the
		// other task could still succeed.
		return 2;
	}

    @Override
	protected void search(){
    	System.out.println("searching..............");

    	SolsarioDialogManager.getProgressDialog().show();
    	
		TextView text = (TextView) findViewById(R.id.search);							
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text.getWindowToken(), 0);		
		searchQuery = text.getText().toString();		
		TableLayout tl = (TableLayout) findViewById(R.id.table);
		
		tl.removeAllViewsInLayout();		
		// Reset before either task starts, so a count left from the previous query does not bring
		// the alert forward.
		emptyResponses.set(0);	
				
		new SearchTask().execute(searchQuery, "pl.solsario.manager.GoogleTranslateSearchManager");			
		new SearchTask().execute(searchQuery, "pl.solsario.manager.SolsarioSearchManager");						
	}
}
