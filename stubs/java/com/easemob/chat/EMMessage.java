// Stand-in for the easemob chat SDK: one text message of a conversation in the in-JVM store, with
// the time it was sent.
package com.easemob.chat;

public class EMMessage {
    public final String from;
    public final String text;
    public final long msgTime = System.currentTimeMillis();

    EMMessage(String from, String text) {
        this.from = from;
        this.text = text;
    }
}
