package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.facebook.share.Sharer;

/**
 * Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
 * registered for its request code; OK is a success, cancel a cancel, anything else an error.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    class Registry implements CallbackManager {

        private final SparseArray<FacebookCallback<Sharer.Result>> mCallbacks = new SparseArray<>();

        public void register(int requestCode, FacebookCallback<Sharer.Result> callback) {
            mCallbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            FacebookCallback<Sharer.Result> callback = mCallbacks.get(requestCode);
            // The data intent is ignored here, unlike the Facebook SDK, which reads the share
            // outcome from it; only the result code decides.
            Log.i("CallbackManager", "onActivityResult " + requestCode + " " + resultCode + (callback == null ? " unregistered" : ""));
            if (callback == null) {
                return false;
            }
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("share failed with result " + resultCode));
            }
            return true;
        }
    }
}
