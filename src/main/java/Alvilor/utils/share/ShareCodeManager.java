/*
 * Both methods take the JSON text from ShareCode.toString and report back to the user with a short
 * toast. exportAndShare always writes to the same file name, so each export overwrites the last
 * one before the chooser opens.
 */
package Alvilor.utils.share;

import Alvilor.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Hands a ShareCode on: as clipboard text, or as a file in the cache's share folder offered to
 * other apps through the FileProvider of R.xml.file_paths.
 */
public class ShareCodeManager {
    private final Context context;

    public ShareCodeManager(Context context) {
        this.context = context;
    }

    public void exportToClipboard(ShareCode shareCode) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Share code", shareCode.toString()));
        Toast.makeText(context, R.string.copy, Toast.LENGTH_SHORT).show();
    }

    public void exportAndShare(ShareCode shareCode) {
        File folder = new File(context.getCacheDir(), "share");
        File file = new File(folder, "channel.json");
        // The folder must exist before FileWriter opens the file inside it; if it still cannot be
        // made, the write fails and the catch below handles it.
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(shareCode.toString());
        } catch (IOException e) {
            Toast.makeText(context, R.string.problem, Toast.LENGTH_SHORT).show();
            // Returning here means no share intent is built for a file that was not written.
            return;
        }
        // The authority has to match a FileProvider registered as the package name plus
        // .fileprovider, and the file has to lie under a path that provider exposes, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/json");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the app chosen to receive the share could not read the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share_using)));
    }
}
