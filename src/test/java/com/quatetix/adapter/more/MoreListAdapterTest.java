/*
 * Checks the rows of the more-list adapter: each row shows its title, and the arrow view is gone
 * unless the adapter was built with true.
 */
package com.quatetix.adapter.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rdweiba.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreListAdapterTest {

	@Test
	public void rowsShowTheirTitleAndTheArrowOnlyWhenAsked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] titles = { "设置", "搜索" };

		// Position 1 picks the second title; with false the next arrow is GONE rather than
		// INVISIBLE.
		View row = new MoreListAdapter(activity, titles, false).getView(1, null, null);
		assertEquals("搜索", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.next).getVisibility());

		View shown = new MoreListAdapter(activity, titles, true).getView(0, null, null);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.next).getVisibility());
	}
}
