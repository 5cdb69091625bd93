// Stands in for the Testin SDK's record helper: builds crash records, renders them as text, and
// "saves" them locally, which here keeps nothing.
package com.testin.agent.e;

import android.content.Context;

public class a {
    public static com.testin.agent.b.a a(Context context, int type, int code, String tag,
            String data, String info) {
        return new com.testin.agent.b.a(code);
    }

    public static String a(com.testin.agent.b.a record) {
        return "submit " + record.c();
    }

    public static String b(com.testin.agent.b.a record) {
        return "exception " + record.c();
    }

    public static void a(Context context, com.testin.agent.b.a record) {
    }
}
