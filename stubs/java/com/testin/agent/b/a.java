// Stands in for the Testin SDK's crash record. It keeps only the record code that the app's
// com.testin.agent.a.d reads through c().
package com.testin.agent.b;

public class a {
    private final int code;

    public a(int code) {
        this.code = code;
    }

    public int c() {
        return code;
    }
}
