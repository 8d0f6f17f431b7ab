package Alvilor.adapters;

import Alvilor.PageFragment;
import Alvilor.classes.Channel;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {


    private Fragment[] fragment = new Fragment[3];
    /**
     * Static and read on every getItem, so replacing it changes only pages created afterwards.
     * Pages already built keep their arguments.
     */
    public static Channel channel = new Channel("activity_main", "1", "2", "http://channel.example/");

    public PagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int i) {
        fragment[i] = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("page_position", i);
        args.putString("page_category_num", channel.getId());
        args.putString("page_category", channel.getChannelName());
        args.putString("page_url", channel.getURL());
        fragment[i].setArguments(args);

        return fragment[i];
    }

    /**
     * Also records the page that the pager restores from saved state, for which getItem is not called.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        fragment[i] = (Fragment) super.instantiateItem(container, i);
        return fragment[i];
    }

    /**
     * Gives the page shown in slot i, or null if the pager has not made it yet.
     * Index 3 or more throws.
     */
    public Fragment getFragment(int i) {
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
