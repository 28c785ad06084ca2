/*
 * Shows the size of the app's external cache directory and clears xUtils image cache files after
 * the user confirms in a dialog. The size comes from getCacheSize, which sums file lengths
 * recursively through getFolderSize and formats the total through getFormatSize. The "0.0K" string
 * returned for under 1024 bytes also serves as the "already clean" test in the click handler.
 */
package com.norvira.gongbastory.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvira.gongbastory.R;
import com.norvira.gongbastory.base.NeoBaseActivity;
import com.norvira.gongbastory.eventbus.EventbusType;
import com.norvira.gongbastory.eventbus.MessageEvent;
import com.norvira.gongbastory.ui.widget.CleanCacheDialog;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_clean_cache)
public class CleanCacheActivity extends NeoBaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.txt_cache_size)
    private TextView txt_cache_size;
    @ViewInject(R.id.txt_clean)
    private TextView txt_clean;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        go_to_play_page= findViewById(R.id.go_to_play_page);
        tvTitle.setText(R.string.clean_space);
        initSize();
    }

    private void initSize() {
        // The same formatted size fills both text views and is recomputed after each clean.
        String totalSize=getCacheSize(getExternalCacheDir());
        txt_cache_size.setText(totalSize);
        txt_clean.setText(totalSize);
    }

    @Event({R.id.go_to_play_page, R.id.im_clean,R.id.ivBack})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.im_clean:
                // Compares against the exact "0.0K" string produced for totals below 1024 bytes.
                // If sizing failed, the empty string does not match, so the confirmation dialog
                // still opens.
                if (TextUtils.equals(getCacheSize(getExternalCacheDir()), "0.0K")) {
                    Toast.makeText(this,R.string.already_clean,Toast.LENGTH_SHORT).show();
                }else {
                    new CleanCacheDialog(this).setContent(context.getString(R.string.is_clean))
                            .setListener(new CleanCacheDialog.DialogListener() {
                                @Override
                                public void click() {
                                    // The cache is cleared through the xUtils image loader, then
                                    // initSize re-reads the directory to show what remains.
                                    x.image().clearCacheFiles();
                                    initSize();
                                }
                            }).create().show();
                }
                break;
            case R.id.go_to_play_page:
                gotoAudioPlayingFragment();
                break;
            default:
                break;
        }
    }


    /**
     * Recurses into subdirectories and adds file lengths. If listFiles gives null, reading its
     * length throws inside the try. The exception is printed and the total gathered so far is
     * returned, which is 0 at that level.
     */
    public long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Returns "" if sizing or formatting throws, so the views show blank text rather than a size.
     */
    public String getCacheSize(File file) {
        String fileSize="";
        try {
            fileSize = getFormatSize(getFolderSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  fileSize;
    }

    /**
     * Divides by 1024 until the value drops below 1 at the next unit, then rounds to two decimals
     * half-up. For example, 1,572,864 bytes gives 1536 K and 1.5 M; the next step is below 1, so
     * the result is "1.50M".
     */
    public String getFormatSize(double size) {
        double kiloByte = size / 1024;
        String result="";
        // Any total under 1024 bytes, including an empty or missing cache, is reported as "0.0K"
        // rather than a two-decimal value.
        if (kiloByte < 1) {
            result = "0.0K";
            return result;
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString keeps the short decimal form before
            // rounding.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            result=result1.setScale(2, RoundingMode.HALF_UP)
                    .toPlainString() + "K";
            return result;
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            result= result2.setScale(2, RoundingMode.HALF_UP)
                    .toPlainString() + "M";
            return result;
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            result= result3.setScale(2, RoundingMode.HALF_UP)
                    .toPlainString() + "G";
            return result;
        }
        // Sizes of 1024 G or more fall through to terabytes without any upper limit.
        BigDecimal result4 = new BigDecimal(teraBytes);
        result=result4.setScale(2, RoundingMode.HALF_UP).toPlainString() + "T";
        return result;
    }

    @Override
    public void functionKey() {

    }

    @Override
    public void eventbus(MessageEvent flag) {
        // As on the other screens, losing network pauses playback.
        switch (flag.type) {
            case EventbusType.TYPE_NET_UNCONNECT:
                getPlayService().pause();
                break;
        }
    }
}
