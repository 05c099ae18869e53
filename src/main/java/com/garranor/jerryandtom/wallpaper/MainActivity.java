/*
 * Lists each gallery named in R.array.activity_000_classes and opens the tapped one. Each simple
 * class name becomes an explicit intent in the app's package, kept in galleries. Its row title is
 * the label that the package manager resolves for that activity.
 */
package com.garranor.jerryandtom.wallpaper;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: lists the galleries of R.array.activity_000_classes by their manifest titles
 * and opens the one chosen.
 */
public class MainActivity extends ListActivity {
    private final List<Intent> galleries = new ArrayList<Intent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (String name : getResources().getStringArray(R.array.activity_000_classes)) {
            Intent intent = new Intent().setClassName(this, getPackageName() + "." + name);
            galleries.add(intent);
            // Each name must be a declared activity, or resolveActivityInfo returns null and
            // onCreate fails.
            titles.add(intent.resolveActivityInfo(getPackageManager(), 0).loadLabel(getPackageManager()));
        }
        setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Row positions match galleries, since one loop fills both lists.
        Navigator.navigate(this, galleries.get(position));
    }
}
