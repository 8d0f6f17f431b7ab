/*
 * Inflates one intro layout, chosen by the page_position argument.
 */
package Alvilor.fragments;

import Alvilor.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * One of the three intro pages, chosen by the page_position argument.
 */
public class IntroFragment extends Fragment {
    /**
     * Positions 0, 1 and 2 map to intro1, intro2 and intro3. The argument must be set and must be
     * in that range.
     */
    private static final int[] PAGES = {R.layout.intro1, R.layout.intro2, R.layout.intro3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the container adds it.
        return inflater.inflate(PAGES[getArguments().getInt("page_position")], container, false);
    }
}
