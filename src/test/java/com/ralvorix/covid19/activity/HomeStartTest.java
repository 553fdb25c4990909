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
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        assertEquals(7, menu.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.menu_item1), titles.get(0));
    }
}
