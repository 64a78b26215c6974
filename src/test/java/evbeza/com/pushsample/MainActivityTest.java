package evbeza.com.pushsample;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void launcherShowsSections() {
		MainActivity activity = launch();
		GridView grid = activity.findViewById(R.id.grid);
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("About Us", grid.getAdapter().getItem(0));
		assertEquals("Area Diwaniat", grid.getAdapter().getItem(10));
	}
}
