package pl.solsario;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolsarioActivityTest {

	@Test
	public void launcherOpensMainScreen() {
		PolishSolsarioActivity activity = Robolectric.setupActivity(PolishSolsarioActivity.class);
		CharSequence[] fromto = activity.getResources().getTextArray(R.array.fromto);
		assertEquals(fromto[1], ((Button) activity.findViewById(R.id.fromToButton)).getText().toString());
		assertEquals(0, ((TableLayout) activity.findViewById(R.id.table)).getChildCount());
	}
}
