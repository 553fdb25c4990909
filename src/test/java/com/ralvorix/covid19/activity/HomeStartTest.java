/*
 * Checks that HomeActivity, started with a default intent, shows the dashboard title and seven
 * bottom menu rows in a fixed order. Each row title is read by binding the adapter directly for
 * every position.
 */
package com.ralvorix.covid19.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HomeStartTest extends ServerTest {

    @Test
    public void startsOnTheDashboardWithTheSevenMenuRows() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(activity.getString(R.string.menu_item1_header),
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView menu = activity.findViewById(R.id.rvBottomMenu);
        RecyclerView.Adapter adapter = menu.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding a fresh holder per position reads every row, including rows that are not
            // laid out. View type 0 is used for every row.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(menu, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        // The expected order is the display order, not the numeric order of the resource names.
        for (int id : new int[]{R.string.menu_item1, R.string.menu_item9, R.string.menu_item3, R.string.menu_item7,
                R.string.menu_item6, R.string.menu_item5, R.string.menu_item4}) {
            expected.add(activity.getString(id));
        }
        assertEquals(expected, titles);
    }
}
