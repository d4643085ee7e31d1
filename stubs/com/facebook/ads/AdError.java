package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's ad error.
 */
public class AdError {

    private final String mErrorMessage;

    public AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
