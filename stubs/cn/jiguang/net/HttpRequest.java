/* Stand-in for JCore's HTTP request holder (JCore is not served), read by cn.jiguang.net.HttpUtils:
   URL, body, headers and timeouts (-1 leaves the connection's own timeout). */
package cn.jiguang.net;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String url;
    private byte[] body;
    private final Map<String, String> headers = new HashMap<>();
    private int connectTimeout = -1;
    private int readTimeout = -1;
    private boolean readResponse = true;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean shouldReadResponse() {
        return readResponse;
    }
}
