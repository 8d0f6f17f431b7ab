/*
 * Binds a list of SearchResults to feed rows. Each row shows text whose "@http…" tokens open a
 * category screen, an optional preview image that Glide loads only once the row is attached, and
 * an optional file block read from a JSON detail string. Its buttons enqueue a DownloadManager
 * request, vote through LikeTask, store favorites, or share the item. State shared with the caller
 * is the list itself, which refill appends to, and downloadMap, which maps each enqueued download
 * id to its item so updateDownloadStatus can later flag that item. onBindViewHolder stores ids and
 * items as view tags, which onViewAttachedToWindow and the click handlers read back.
 */
package Alvilor.adapters;

import Alvilor.R;
import Alvilor.activities.Category_jokeView_Activity;
import Alvilor.classes.SearchResults;
import Alvilor.utils.ConnectionDetector;
import Alvilor.utils.LikeTask;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.PatternsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerAdapter extends
        RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is stored as-is, not copied, so refill and updateDownloadStatus change the
     * caller's list as well.
     */
    private ArrayList<SearchResults> searchArrayList;
    Context context;
    int textSize = 15;
    /**
     * Loaded once in the constructor and reused by onShare, onLike, onDisLike and onDownloadFile;
     * the favorite button loads its own copy on each click.
     */
    Animation click;
    DownloadManager downloadManager;
    /**
     * Filled by onDownloadFile with the id DownloadManager.enqueue returns and the row's item; the
     * same map object belongs to the caller.
     */
    HashMap<Long, SearchResults> downloadMap;

    String baseurl;
    public RecyclerAdapter(Context context,ArrayList<SearchResults> resultArrayList,DownloadManager downloadManager,HashMap<Long, SearchResults> downloadMap,String baseurl) {

        this.searchArrayList = resultArrayList;
        this.context=context;
        click = AnimationUtils.loadAnimation(context, R.anim.click);
        this.downloadManager =downloadManager;
        this.downloadMap=downloadMap;
        this.baseurl=baseurl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_view_joke, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // A null URL or the literal text "null" hides the preview and spinner. Otherwise the row
        // shows a blank placeholder and keeps the item as the preview's tag, which
        // onViewAttachedToWindow uses to start the real load.
        if (searchArrayList.get(position).getImageURL()==null || searchArrayList.get(position).getImageURL().equals("null")){
            viewHolder.imgPreview.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        else {
            viewHolder.imgPreview.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.imgPreview.setImageResource(R.drawable.blank);
            viewHolder.imgPreview.setTag(searchArrayList.get(position));
        }
        // The name field shows the item's id string.
        viewHolder.txtName.setText(searchArrayList.get(position).getId());
        viewHolder.like_numbers.setText(searchArrayList.get(position).getLike());
        viewHolder.dislike_numbers.setText(searchArrayList.get(position).getDisLike());

        // The movement method must be set for the ClickableSpans from addLocalChannel to receive
        // taps.
        viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.contentText.setText(addLocalChannel(searchArrayList.get(position).getContent()), TextView.BufferType.SPANNABLE);

        // Long press copies the whole text; returning false lets other long-click handling still
        // run.
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView tv = ((TextView) v);
                setClipboard(tv.getText().toString(),context);
                return false;
            }
        });


        // Captured as finals for the listeners below; id must parse as a long, since the favorite,
        // like, dislike, share and attach paths all call Long.parseLong on it.
        final String id = searchArrayList.get(position).getId();
        final String channelId = searchArrayList.get(position).getChannelId();
        try {
                // Any failure here, whether a null or malformed string or a missing "name" or
                // "size", lands in the catch and hides the file block. A detail such as
                // {"name":"a.pdf","size":"2 MB","url":"…"} shows the block.
                JSONObject fileDetail = new JSONObject(searchArrayList.get(position).getFileDetail());

                viewHolder.fileNameTXT.setText(fileDetail.getString("name"));
                viewHolder.fileSizeTXT.setText(fileDetail.getString("size"));


                boolean isDownloaded = searchArrayList.get(position).isDownloaded;
                // onDownloadFile casts this tag back to the item to find the file's URL.
                viewHolder.downloadBTN.setTag(searchArrayList.get(position));
                viewHolder.downloadBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadFile(v);
                    }
                });
                viewHolder.relativeLayoutFile.setVisibility(View.VISIBLE);
        } catch (Exception e) {
                viewHolder.relativeLayoutFile.setVisibility(View.GONE);

        }

        // onLike builds the request URL from the button's tag
        viewHolder.likeBTN.setTag(id);
        viewHolder.likeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onLike(v,id,channelId);
            }
        });

        // The favorite handler parses this id tag back into the feed id.
        viewHolder.favoriteBTN.setTag(id);
        viewHolder.favoriteBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click));
                // set_favorite_feed returning false shows the generic problem message rather than
                // the success one.
                Long feed_id=Long.parseLong(v.getTag().toString());
                DBAdapter dbAdapter = new DBAdapter(context);
                try {
                    dbAdapter.open();
                    if (dbAdapter.set_favorite_feed(channelId,feed_id, true)){
                        showMessage(context.getResources().getString(R.string.add_to_favorites));
                    }
                    else {
                        showMessage(context.getResources().getString(R.string.problem));
                    }
                    dbAdapter.close();

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });


        viewHolder.disLikeBTN.setTag(id);
        viewHolder.disLikeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisLike(v,id,channelId);
            }
        });

        // This tag serves twice: onShare looks the feed up by it, and onViewAttachedToWindow uses
        // it as the id to mark seen.
        viewHolder.shareBTN.setTag(id);
        viewHolder.shareBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare(v);
            }
        });
    }
    public void showMessage(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on every attach, including re-attach while scrolling. Each attach marks the feed seen
     * and, for rows with an image, starts a Glide load. A database error is shown as a toast.
     * Anything else, such as a tag that does not parse as a long, falls to the outer catch and
     * skips the image load.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);

        try {

            Long feed_id= Long.parseLong(viewHolder.shareBTN.getTag().toString());
            DBAdapter dbAdapter=new DBAdapter(context);
            try {
                dbAdapter.open();
                dbAdapter.updateFeedSeen(feed_id);
                dbAdapter.close();
            }catch (Exception e){
                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }



            // Casting a null tag is legal in Java; the null check below then limits loading to
            // rows bound with an image URL.
            SearchResults searchResult=(SearchResults)viewHolder.imgPreview.getTag();
            if (viewHolder.imgPreview.getTag() != null) {
                    // The spinner is hidden before loading starts; Glide shows the blank
                    // placeholder until the image arrives.
                    viewHolder.progressBar.setVisibility(View.GONE);
                    ConnectionDetector networkState = new ConnectionDetector(context);
                    // When offline, the preview keeps the blank drawable set during binding.
                    if (networkState.isConnectingToInternet()){

                        String imageURL =searchResult.getImageURL();
                        Glide.with(context)
                                .load(imageURL)
                                .placeholder(R.drawable.blank)
                                .into( viewHolder.imgPreview);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the bitmap stops a recycled row from briefly showing the previous item's image; the
     * next attach loads it again.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.imgPreview.setImageBitmap(null);
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the dimensions
     * into options. The stream is then reopened because that pass consumed it, and the second pass
     * decodes at the chosen sample size.
     */
    public static Bitmap decodeSampledBitmapFromStream(File res,  int reqWidth, int reqHeight) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(res));
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        in = new DataInputStream(new FileInputStream(res));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
    /**
     * Returns the largest power of two that keeps both decoded sides at or above the request. For
     * height 3000, width 4000 and a 500×500 request, the halves are 1500 and 2000. The sample
     * grows 1→2 (1500>500, 2000>500) and 2→4 (750>500, 1000>500), then stops because 1500/4=375 is
     * not above 500. The result is 4, decoding to 750×1000. An image already within the request
     * gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Copies the text as a plain-text clip and confirms with a toast; any failure shows the
     * copy_failed toast instead.
     */
    private void setClipboard(String text,Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(context, context.getResources().getString(R.string.copy), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.copy_failed), Toast.LENGTH_SHORT).show();

        }
    }

    public CharSequence addSmileySpans(Context context, CharSequence text, int textSize) {
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        return ss;
    }

    /**
     * Gives every match of PatternsCompat.WEB_URL a blue underlined span that opens the address
     * with ACTION_VIEW.
     */
    public CharSequence addLink(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher m = PatternsCompat.WEB_URL.matcher(builder);
        while (m.find()) {
            // Each span captures its own match, so every link opens its own address.
            final String url = m.group();
            int s = m.start();
            int e = m.end();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(url));
                    context.startActivity(openURL);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the match does not join
            // the link.
            builder.setSpan(clickableSpan, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return builder;

    }
    public CharSequence addLocalChannel(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern tag = Pattern.compile("@https?://[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]+", Pattern.CASE_INSENSITIVE);
        Matcher m = tag.matcher(builder);
        while (m.find()) {
            final String url = m.group();
            int s = m.start();
            int e = m.end();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent myIntent = new Intent(context, Category_jokeView_Activity.class);
                    Bundle bundle = new Bundle();
                    // The category number and name are fixed strings; only page_url differs
                    // between links.
                    bundle.putString("page_category_num", "12852");
                    bundle.putString("page_category", "new");
                    // substring(1) drops the leading "@" so only the URL is passed on.
                    bundle.putString("page_url", url.substring(1));
                    myIntent.putExtras(bundle);
                    context.startActivity(myIntent);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Red keeps these links apart from the blue ones addLink makes.
                    ds.setColor(Color.RED);
                    ds.setUnderlineText(true);
                }
            };
            builder.setSpan(clickableSpan, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }



    @Override
    public int getItemCount() {
        return searchArrayList.size();
    }


    /**
     * Appends rather than replaces, then rebinds every row; the caller's list grows too.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refill(ArrayList<SearchResults> results){
        searchArrayList.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding the same SearchResults objects, whereas getArrayList returns the
     * live list itself.
     */
    public ArrayList<SearchResults> CurrentArrayList(){
        ArrayList<SearchResults> results=new ArrayList<>();
        results.addAll(searchArrayList);
        return results;
    }

    public ArrayList<SearchResults> getArrayList(){
        return searchArrayList;
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName,like_numbers, dislike_numbers,fileNameTXT,fileSizeTXT;
        TextView contentText;
        ImageView imgPreview;
        ProgressBar progressBar;
        ImageButton likeBTN,disLikeBTN,shareBTN,favoriteBTN,downloadBTN;
        RelativeLayout relativeLayoutFile;
        public ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.name);
            imgPreview = view.findViewById(R.id.imagePreview);
            contentText = view.findViewById(R.id.alvilor);
            likeBTN = view.findViewById(R.id.likeBTN);
            disLikeBTN=view.findViewById(R.id.dislikeBTN);
            shareBTN=view.findViewById(R.id.share);
            favoriteBTN=view.findViewById(R.id.favorite);
            progressBar = view.findViewById(R.id.progressBar);
            like_numbers=view.findViewById(R.id.like_number);
            dislike_numbers=view.findViewById(R.id.dislike_number);
            downloadBTN=view.findViewById(R.id.downloadBTN);
            fileNameTXT=view.findViewById(R.id.file_name_txt);
            fileSizeTXT=view.findViewById(R.id.file_size_txt);
            relativeLayoutFile=view.findViewById(R.id.relativeLayoutFile);
        }
    }

    /**
     * Reads the feed id from the button's tag and loads the full record from the database. It then
     * sends it through a chooser as ACTION_SEND text/plain.
     */
    public void onShare(View view){
        view.startAnimation(click);
        DBAdapter dbAdapter = new DBAdapter(context);

        try {
            dbAdapter.open();
            SearchResults returnSearchResult = dbAdapter.getFeed(Long.parseLong(view.getTag().toString()));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent(shareIntent,returnSearchResult);
            dbAdapter.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    /**
     * The text is the content, image URL and file detail joined by spaces; Java string
     * concatenation writes any null field as "null".
     */
    public void shareIntent(Intent shareIntent,SearchResults result){
      shareIntent.putExtra(Intent.EXTRA_TEXT, result.getContent() +" "+ result.getImageURL()+" "+ result.getFileDetail());
        context.startActivity(Intent.createChooser(shareIntent,context.getResources().getString(R.string.share_using)));
    }
    /**
     * Voting again the same way only shows the did_before message. A first vote sends desire=1,
     * and switching from a dislike sends desire=3. The local vote is then recorded as true, so the
     * next tap counts as a repeat. For tag "42" a first like requests
     * baseurl+"/like/42?&desire=1".
     */
    public void onLike(View view,String id,String channelId){

    view.startAnimation(click);
        Long feedId=Long.parseLong(id);

        DBAdapter dbAdapter = new DBAdapter(context);

        try {
            dbAdapter.open();
            if (dbAdapter.has_vote(feedId,channelId)== DBAdapter.Favorites.LIKE) {
                showMessage(context.getResources().getString(R.string.did_before));
            } else{

                if (dbAdapter.has_vote(feedId,channelId)== DBAdapter.Favorites.NO_CONTENT){
                    new LikeTask(context).execute(baseurl+"/like/" + view.getTag().toString()+"?&desire=1");
                    Log.w("json","first like");
                }
                else {
                    new LikeTask(context).execute(baseurl+"/like/" + view.getTag().toString()+"?&desire=3");
                    Log.w("json","change to like");
                }

                dbAdapter.set_vote_feed(channelId,feedId, true);
            }
            dbAdapter.close();

        }catch (Exception ex){

            ex.printStackTrace();
        }

    }
    /**
     * Mirrors onLike: a repeat dislike only shows did_before, a first dislike sends desire=2, and
     * switching from a like sends desire=4. The local vote is then recorded as false.
     */
    public void onDisLike(View view,String id,String channelId){
    view.startAnimation(click);

        Long feedId=Long.parseLong(id);

        DBAdapter dbAdapter = new DBAdapter(context);

        try {
            dbAdapter.open();

            if (dbAdapter.has_vote(feedId,channelId)== DBAdapter.Favorites.DISLIKE) {
                showMessage( context.getResources().getString(R.string.did_before));
            }
            else {

                if (dbAdapter.has_vote(feedId,channelId)== DBAdapter.Favorites.NO_CONTENT){
                    new LikeTask(context).execute(baseurl+"/like/" + view.getTag().toString()+"?&desire=2");
                    Log.w("json","first dislike");
                }
                else {
                    new LikeTask(context).execute(baseurl + "/like/" + view.getTag().toString() + "?&desire=4");
                    Log.w("json", "change to dislike");
                }

                dbAdapter.set_vote_feed(channelId,feedId,false);
            }
            dbAdapter.close();

        }catch (Exception ex){

            ex.printStackTrace();
            Log.w("json",ex.getLocalizedMessage());
        }

    }

    /**
     * Reads the URL from the tagged item's JSON detail. It queues a download into Downloads/rssj/
     * that may use metered and roaming networks and notifies on completion. A detail without "url"
     * stops at the JSONException catch before anything is queued.
     */
    public void onDownloadFile(View view){


        view.startAnimation(click);
        Log.d("RSS-READER", "jordan -------");


        SearchResults currentSearchResult=(SearchResults)view.getTag();
        String url=null;
        try {
            JSONObject fileDetail = new JSONObject(currentSearchResult.getFileDetail());
            url=fileDetail.getString("url");
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);

            request.setTitle("Downloading file...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedOverMetered(true);
            request.setAllowedOverRoaming(true);
            // The stored name comes from the URL's last path segment via downloadFileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "rssj/" + downloadFileName(downloadUri));

            long downloadId = downloadManager.enqueue(request);

            // Links the download id to the item, so a later completion can find which row it
            // belongs to and pass that item to updateDownloadStatus.
            downloadMap.put(downloadId, currentSearchResult);

            Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // A file detail without a url leaves nothing to download.
            e.printStackTrace();
        }


    }

    /**
     * Uses the URI's decoded last path segment, and File.getName keeps only the text after any
     * final separator. For example, ".../files/report.pdf" gives "report.pdf". A segment of "." or
     * ".." becomes "_" or "__". A null segment returns the text "null", because String.valueOf on
     * a null String reference yields that.
     */
    private static String downloadFileName(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null) {
            return String.valueOf(name);
        }
        name = new File(name).getName();
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * indexOf matches by SearchResults.equals, which is object identity unless that class
     * overrides it, so the item stored in downloadMap is found. An index of -1 leaves the list
     * unchanged.
     */
    public void updateDownloadStatus(SearchResults currentSearchResult,boolean completed){
        int indexCurrentSearchResult=searchArrayList.indexOf(currentSearchResult);
        Toast.makeText(context, "index is "+indexCurrentSearchResult, Toast.LENGTH_SHORT).show();
        if (indexCurrentSearchResult!=-1){
            searchArrayList.get(indexCurrentSearchResult).isDownloaded = completed;
        }

    }
}
