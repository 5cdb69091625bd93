// Stands in for the Testin SDK's HTTP poster. There is no Testin server: nothing is sent and the
// answer is always empty.
package com.testin.agent.a;

class j {
    static String a(String url, String body, String kind, int timeout) {
        return "";
    }
}
