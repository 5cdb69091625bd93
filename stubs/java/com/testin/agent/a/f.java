// Stands in for the Testin SDK's background report thread that d.b(...) starts. There is no
// Testin server and nothing is kept, so the thread runs and drops the report.
package com.testin.agent.a;

class f extends Thread {
    f(Thread.UncaughtExceptionHandler handler, int type, String message, String extra) {
    }
}
