// Stands in for the Testin SDK's report payload: a kind (a(String)) and a body (b(String));
// a() gives the payload as text.
package com.testin.agent.c;

public class n {
    private String kind;
    private String body;

    public void a(String kind) {
        this.kind = kind;
    }

    public void b(String body) {
        this.body = body;
    }

    public String a() {
        return kind + ":" + body;
    }
}
