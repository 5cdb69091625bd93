// Stands in for the Testin SDK's store of unsent reports. Nothing is ever stored, so b() finds
// no report and the mark/delete calls do nothing.
package com.testin.agent.b;

import android.content.Context;

import com.testin.agent.c.n;

public class c {
    public c(Context context) {
    }

    public n b() {
        return null;
    }

    public void a(int id) {
    }

    public void b(int id) {
    }
}
