/*
 * Shares a link with a title and description through the Facebook SDK's ShareDialog. Each call
 * builds a fresh dialog and attaches the caller's callback to the caller's CallbackManager under
 * REQUEST_CODE. It then shows link content built from the three strings.
 */
package com.ice.bc.ad;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a link through the Facebook share dialog. The dialog's result comes back to the activity's
 * onActivityResult with REQUEST_CODE, which hands it to the CallbackManager.
 */
public class FaceBookShareUtils {

    public static final int REQUEST_CODE = 273;

    private Activity mActivity;
    private CallbackManager mCallbackManager;
    private FacebookCallback<Sharer.Result> mCallback;

    public FaceBookShareUtils(Activity activity, CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        mActivity = activity;
        mCallbackManager = callbackManager;
        mCallback = callback;
    }

    public void share(String title, String url, String description) {
        ShareDialog dialog = new ShareDialog(mActivity);
        // Registration has to happen before show, so the manager already knows this request code
        // when the result comes back.
        dialog.registerCallback(mCallbackManager, mCallback, REQUEST_CODE);
        dialog.show(new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(url))
                .build());
    }
}
