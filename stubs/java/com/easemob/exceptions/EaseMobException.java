// Stand-in for the easemob chat SDK: the checked error thrown by the in-JVM chat store.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
