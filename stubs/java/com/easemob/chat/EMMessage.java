// Stand-in for the easemob chat SDK: one text message of a conversation in the in-JVM store.
package com.easemob.chat;

public class EMMessage {
    public final String from;
    public final String text;

    EMMessage(String from, String text) {
        this.from = from;
        this.text = text;
    }
}
