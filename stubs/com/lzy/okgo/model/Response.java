/* Stand-in for OkGo's response (the library is not served): the converted body with the HTTP code
   and message; code is -1 when no HTTP answer came (network failure), message then tells why. */
package com.lzy.okgo.model;

/**
 * OkGo's Response also keeps the exception of a failure (getException); here a failure's cause
 * survives only as the message text.
 */
public class Response<T> {

    private final T body;
    private final int code;
    private final String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
