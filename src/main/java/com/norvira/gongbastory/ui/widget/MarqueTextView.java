/*
 * A TextView that always claims focus, so its text can scroll even while another view holds focus.
 * It has only the XML constructor, so it is made from layouts.
 */
package com.norvira.gongbastory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯标题: marquee only runs on a focused TextView, so this one always reports focus.
 */
public class MarqueTextView extends TextView {

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
