/*
 * Shows the intro pages in a ViewPager fed by an IntroPagerAdapter over the support fragment
 * manager.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.adapters.IntroPagerAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * The intro pages, opened from the main screen's About item.
 */
public class Intro_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ((ViewPager) findViewById(R.id.introPager)).setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));
    }
}
