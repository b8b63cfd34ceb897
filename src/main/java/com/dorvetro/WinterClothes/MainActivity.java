/*
 * Builds the launcher list from two parallel arrays. TITLES gives each row's text, and GALLERIES
 * gives the screen that the row at the same index opens. Both arrays must keep the same length and
 * order.
 */
package com.dorvetro.WinterClothes;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: lists the galleries by title, and a tap opens that gallery.
 */
public class MainActivity extends ListActivity {
    /**
     * Position 4, the fifth row, opens Gallery43112. A gallery added here needs its title at the
     * same index in TITLES.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery43108.class, Gallery43109.class, Gallery43110.class, Gallery43111.class,
            Gallery43112.class, Gallery43113.class, Gallery43114.class};
    private static final int[] TITLES = {
            R.string.Gallery43108_activity_title, R.string.Gallery43109_activity_title,
            R.string.Gallery43110_activity_title, R.string.Gallery43111_activity_title,
            R.string.Gallery43112_activity_title, R.string.Gallery43113_activity_title,
            R.string.Gallery43114_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        // setListAdapter makes ListActivity create its default list view, so no layout is set.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        startActivity(new Intent(this, GALLERIES[position]));
    }
}
