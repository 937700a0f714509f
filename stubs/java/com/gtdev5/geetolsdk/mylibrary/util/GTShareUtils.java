/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: shares a text through the system's chooser.
 */
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.Intent;

public class GTShareUtils {

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
