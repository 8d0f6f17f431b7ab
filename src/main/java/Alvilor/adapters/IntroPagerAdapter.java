/*
 * Gives a ViewPager three IntroFragment pages. getItem builds a new fragment each time and passes
 * its index in the "page_position" argument.
 */
package Alvilor.adapters;

import Alvilor.fragments.IntroFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so every IntroPagerAdapter shares it; slot i holds the latest page made for index i.
     */
    private static Fragment[] fragment = new Fragment[3];

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int i) {
        fragment[i] = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt("page_position", i);
        fragment[i].setArguments(args);
         return fragment[i];
    }

    @Override
    public int getCount() {
        return 3; // number of pages in ViewPager
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
