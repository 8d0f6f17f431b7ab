package Alvilor.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll listener whose users say how to show and hide their controls.
 */
public abstract class RecyclerScroll extends RecyclerView.OnScrollListener {
    public abstract void show();

    public abstract void hide();
}
