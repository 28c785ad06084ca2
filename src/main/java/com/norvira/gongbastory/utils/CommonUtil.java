/*
 * Small helpers: hiding the soft keyboard, formatting play time, SHA-1 hex digests, a random start
 * index for taking a run of items, and category ID strings built from AudioCatgoryEnum.
 */
package com.norvira.gongbastory.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvira.gongbastory.player.utils.AudioCatgoryEnum;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

public class CommonUtil {

    public static void hideSoftInput(Activity activity) {
        // With nothing focused there is no window token to hide from, so the call does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Milliseconds as mm:ss, e.g. 90000 gives "01:30".
     */
    public static String formatTime(long time) {
        long seconds = time / 1000;
        // Minutes do not roll over into hours: 3,725,000 ms is 3725 s, which gives "62:05". Any
        // remainder under one second is dropped.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes.
     */
    public static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a byte as its unsigned value, so each byte gives exactly two digits
                // (-1 gives "ff"), and the 20 digest bytes make 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random start index: callers take 6 items from it when size > 6 and 10 when size > 10, so
     * the result leaves room for 10 items past 10 and for 6 items past 6; 0 otherwise.
     */
    public static int randomInt(int size) {
        // For example, size 8 uses window 6 and returns 0, 1 or 2, so start plus 6 never passes 8;
        // size 25 uses window 10 and returns 0 to 15.
        int window = size > 10 ? 10 : 6;
        return size > window ? new Random().nextInt(size - window + 1) : 0;
    }

    /**
     * 一个栏目的ID; the index wraps round the categories of AudioCatgoryEnum.
     */
    public static String appendJson(int index) {
        AudioCatgoryEnum[] values = AudioCatgoryEnum.values();
        // The modulo makes any index at or above the number of categories start over from the
        // first.
        return String.valueOf(values[index % values.length].getKey());
    }

    /**
     * 全部栏目的ID, 逗号分隔
     */
    public static String appendAllJson() {
        StringBuilder ids = new StringBuilder();
        for (AudioCatgoryEnum audioCatgoryEnum : AudioCatgoryEnum.values()) {
            // A comma goes before every key except the first, so there is never a trailing
            // separator.
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(audioCatgoryEnum.getKey());
        }
        return ids.toString();
    }
}
