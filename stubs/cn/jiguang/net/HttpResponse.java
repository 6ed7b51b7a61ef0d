/* Stand-in for JCore's HTTP response holder (JCore is not served), filled by cn.jiguang.net.HttpUtils:
   status code, body and headers of one request. */
package cn.jiguang.net;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {

    private final String url;
    private int statusCode;
    private String responseBody;
    private final Map<String, String> responseHeaders = new HashMap<>();

    public HttpResponse(String url) {
        this.url = url;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setResponseHeader(String name, String value) {
        responseHeaders.put(name, value);
    }
}
