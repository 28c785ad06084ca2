/*
 * Shows short toasts through the application context from GongBaStoryApp, so no activity is
 * needed, but the calls work only after the application's onCreate has run.
 */
package com.norvira.gongbastory.utils;

import android.widget.Toast;

import com.norvira.gongbastory.GongBaStoryApp;

public class ToastUtil {

    public static void showToast(int resId) {
        showToast(GongBaStoryApp.getInstance().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(GongBaStoryApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
