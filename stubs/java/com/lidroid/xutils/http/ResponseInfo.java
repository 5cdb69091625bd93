// Stands in for xUtils 2's ResponseInfo: carries the request's result (for downloads, the file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
