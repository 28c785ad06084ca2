/*
 * Builds a two-button confirmation AlertDialog with chained setters: set the content and listener,
 * call create, then show the result. Only the confirm button is wired to the listener.
 */
package com.norvira.gongbastory.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvira.gongbastory.R;

/**
 * 确认对话框: the listener runs only when the user confirms; cancel just closes.
 */
public class CleanCacheDialog {

    private Context context;
    private String content;
    private DialogListener listener;

    public CleanCacheDialog(Context context) {
        this.context = context;
    }

    public CleanCacheDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CleanCacheDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Content is read at this point, so a later setContent does not change this dialog; the
     * listener is read only when confirm is pressed, so one set after create still runs.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.click();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public interface DialogListener {
        void click();
    }
}
