/*
 * Stand-in for the maker's feedbacklib, which is not to be fetched: a payment's result, posted on EventBus;
 * 111 is paid.
 */
package com.jtjsb.feedbacklib.bean;

public class MessageZF {
    private final int result;

    public MessageZF(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
