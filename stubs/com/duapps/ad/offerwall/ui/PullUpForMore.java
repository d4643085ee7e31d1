package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the DU ads SDK's list footer: keeps its option and shows it as a word. 0 is more to
 * come, 2 loading, 3 no more.
 */
public class PullUpForMore extends TextView {

    private int mOptions;

    public PullUpForMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFooterViewOptions(0);
    }

    public void setFooterViewOptions(int options) {
        mOptions = options;
        setText(options == 0 ? "Pull up for more" : options == 2 ? "Loading" : options == 3 ? "No more games" : "");
    }

    public int getFooterViewOptions() {
        return mOptions;
    }
}
