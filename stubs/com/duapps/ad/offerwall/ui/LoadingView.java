package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the DU ads SDK's full-page loading view: keeps its state and shows it as a word.
 * 0 is hidden, 1 loading, 2 failed (a retry), 3 nothing to show.
 */
public class LoadingView extends TextView {

    private int mState;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingState(int state) {
        mState = state;
        setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        setText(state == 1 ? "Loading" : state == 2 ? "Load failed, tap to retry" : state == 3 ? "No games" : "");
    }

    public int getState() {
        return mState;
    }
}
