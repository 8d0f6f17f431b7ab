/*
 * Shows a list of Channel rows in a RecyclerView, one row per channel with its name and URL.
 * Tapping a row starts Category_jokeView_Activity with the channel's id, name and URL in a Bundle.
 * Tapping the row's share button builds a ShareCode and passes it to the listener given to the
 * constructor. The adapter keeps the very list the caller passed in, and refill changes that list
 * in place; CurrentArrayList hands back a copy of it.
 */
package Alvilor.adapters;

import Alvilor.activities.Category_jokeView_Activity;
import Alvilor.classes.Channel;
import Alvilor.utils.share.ShareCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ChannelRecyclerAdapter extends RecyclerView.Adapter<ChannelRecyclerAdapter.ViewHolder> {

    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    /**
     * Held by reference, not copied, so refill also changes the caller's list.
     */
    private ArrayList<Channel> categoryArrayList;
    Context context;
    private OnShareClickListener shareClickListener;

    public ChannelRecyclerAdapter(Context context, ArrayList<Channel> categoryArrayList, OnShareClickListener shareClickListener) {
        this.categoryArrayList = categoryArrayList;
        this.context = context;
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue,
                true);
        mBackground = mTypedValue.resourceId;
        this.shareClickListener = shareClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the row's root layout_* attributes are not applied, and the row gets
        // default layout params once the RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(Alvilor.R.layout.row_view_category, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // i ranges over 0..getItemCount()-1, so it always indexes into the current list.
        Channel category = categoryArrayList.get(i);
        viewHolder.nameTextView.setText(category.getChannelName());
        viewHolder.urlTextView.setText(category.getURL());

        viewHolder.mView.setTag(category);
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three extras use the same keys that PagerAdapter puts into its page
                // arguments.
                Intent intent = new Intent(context, Category_jokeView_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("page_category_num", category.getId());
                bundle.putString("page_category", category.getChannelName());
                bundle.putString("page_url", category.getURL());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        // With a null listener the button still takes the tap but nothing happens.
        viewHolder.shareButton.setOnClickListener(view ->
        {
            // The channel name is passed as both the first and second argument, and the URL as the
            // third.
            ShareCode shareCode = new ShareCode(category.getChannelName(), category.getChannelName(), category.getURL());
            if (shareClickListener != null) {
                shareClickListener.onShareClick(shareCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public TextView nameTextView, urlTextView;
        Button shareButton;

        public ViewHolder(View view){
            super(view);
            mView = view;
            nameTextView = view.findViewById(Alvilor.R.id.list_category);
            urlTextView = view.findViewById(Alvilor.R.id.url_textview);
            // itemView is the same view that super(view) stored, so this reads the same row as the
            // two lookups above it.
            shareButton = itemView.findViewById(Alvilor.R.id.share_button);
        }
    }


    /**
     * Clears before copying, so channels must be a different list object from the one this adapter
     * holds. Passing the held list itself would leave it empty. A copy from CurrentArrayList
     * works.
     */
    public void refill(ArrayList<Channel> channels) {
        this.categoryArrayList.clear();
        categoryArrayList.addAll(channels);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list with the same Channel objects; adding to it or removing from it does not
     * change the adapter.
     */
    public ArrayList<Channel> CurrentArrayList() {
        ArrayList<Channel> channels = new ArrayList<>();
        channels.addAll(categoryArrayList);
        return channels;
    }

    public interface OnShareClickListener {
        public void onShareClick(ShareCode shareCode);
    }
}
