package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog: starts a plain text share for result, with the
 * request code that its callback was registered under.
 */
public class ShareDialog {

    private final Activity mActivity;
    private int mRequestCode;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        mRequestCode = requestCode;
        ((CallbackManager.Registry) callbackManager).register(requestCode, callback);
    }

    public void show(ShareLinkContent content) {
        // Starts a generic text send intent, unlike the Facebook SDK, which opens its own app or
        // web share dialog.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        String url = content.url == null ? "" : content.url.toString();
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? content.description : content.description + " " + url);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
