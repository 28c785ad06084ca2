/*
 * Pairs an AudioBean with an isChecked flag. The constructor sets both, and toString prints the
 * flag, the whole AudioBean including its chapters, and then BaseBean's text.
 */
package com.norvira.gongbastory.bean.request;

import com.norvira.gongbastory.base.BaseBean;
import com.norvira.gongbastory.bean.AudioBean;

public class MoreAudioBean extends BaseBean {


    private static final long serialVersionUID = 3713792340861948124L;
    public boolean isChecked;
    public AudioBean audioBean;

    public MoreAudioBean(boolean isChecked, AudioBean audioBean) {
        this.isChecked = isChecked;
        // Only the reference is kept, with no copy, so later changes to that AudioBean show
        // through here.
        this.audioBean = audioBean;
    }

    @Override
    public String toString() {
        return "MoreAudioBean{" +
                "isChecked=" + isChecked +
                ", audioBean=" + audioBean +
                "} " + super.toString();
    }
}
