/*
 * Wraps one final message string fixed at construction; SelectedItemCollection.isAcceptable
 * returns that string when a filter rejects an item.
 */
package com.jaltevio.lcc.matisse.internal.entity;

/**
 * Why an item cannot be selected, as shown to the user.
 */
public class IncapableCause {

    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
