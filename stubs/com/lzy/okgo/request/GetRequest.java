/* Stand-in for OkGo's GET request (the library is not served): params go in the query string. */
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }
}
