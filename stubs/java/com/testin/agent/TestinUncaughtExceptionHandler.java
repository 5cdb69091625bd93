// Stands in for the Testin crash SDK's callback interface. The app's copy of
// com.testin.agent.a.d calls it after it has handled an uncaught exception.
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {
    void testinUncaughtException();
}
