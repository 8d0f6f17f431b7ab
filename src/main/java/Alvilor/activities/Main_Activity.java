/*
 * Builds the main pager with a PagerAdapter, ties the tabs to it, lets the toolbar button open the
 * drawer and routes drawer items to other screens. Settings and Insert are started for a result,
 * and a RESULT_OK reply refreshes the pages already built.
 */
package Alvilor.activities;

import Alvilor.PageFragment;
import Alvilor.R;
import Alvilor.adapters.PagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: channel and favourite pages in a pager, and a drawer to the other screens.
 */
public class Main_Activity extends AppCompatActivity {
    /**
     * Both Settings and Insert use this code; onActivityResult does not check it, so any RESULT_OK
     * reply refreshes.
     */
    private static final int REQUEST_REFRESH = 1;
    /**
     * Kept so onActivityResult can reach the pages.
     */
    private PagerAdapter adapter;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the toolbar listener below, which uses it.
        drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        ViewPager pager = findViewById(R.id.pager);
        adapter = new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this::onNavigationItemSelected);
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The drawer closes for every item, including ids not listed below, and the method always
        // returns true.
        drawer.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_category) {
            startActivity(new Intent(this, NewCategory_Activity.class));
        } else if (id == R.id.nav_favorite) {
            startActivity(new Intent(this, newFavorite_Activity.class));
        } else if (id == R.id.nav_setting) {
            startActivityForResult(new Intent(this, Setting_Activity.class), REQUEST_REFRESH);
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, Intro_Activity.class));
        }
        return true;
    }

    /**
     * Opens the Insert screen for a result, so a saved channel triggers a refresh.
     */
    public void onInsert(View view) {
        startActivityForResult(new Intent(this, Insert_Activity.class), REQUEST_REFRESH);
    }

    /**
     * A settings change or a new channel refreshes each page made so far.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // getFragment may return null for pages not built yet; those are skipped, as are pages
            // not attached. Each page gets its own position.
            PageFragment page = (PageFragment) adapter.getFragment(i);
            if (page != null && page.isAdded()) {
                page.refresh(i);
            }
        }
    }
}
