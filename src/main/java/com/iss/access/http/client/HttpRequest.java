/*
 * Turns a method, a URL and RequestParams into an opened HttpURLConnection. send appends the
 * encoded query pairs to the URL and sets the timeouts, the method and an optional Range header.
 * It then writes the form-encoded body pairs, if there are any. HttpHandler.run afterwards reads
 * the status and body and disconnects.
 */
package com.iss.access.http.client;

import com.iss.access.http.RequestParams;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * One HTTP request: method, URL and parameters, sent over HttpURLConnection (which honours the
 * JVM's proxy settings).
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;

    public HttpRequest(HttpMethod method, String url, RequestParams params) {
        // A null method defaults to GET.
        this.method = method == null ? HttpMethod.GET : method;
        this.url = url;
        this.params = params;
    }

    /**
     * Opens the connection and sends the request. rangeFrom above 0 asks only for the bytes from
     * there on (to resume a download).
     */
    public HttpURLConnection send(long rangeFrom) throws IOException {
        String fullUrl = url;
        if (params != null && !params.getQueryStringParams().isEmpty()) {
            // & is used when the URL already has a query; for example, path?a=1 plus b=2 gives
            // path?a=1&b=2.
            fullUrl += (url.contains("?") ? "&" : "?") + encode(params.getQueryStringParams());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        // The timeouts are 15 s to connect and 30 s between reads. When one expires an exception
        // is thrown, which HttpHandler reports as code 0.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method.name());
        if (rangeFrom > 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeFrom + "-");
        }
        if (params != null) {
            if (!params.getBodyParams().isEmpty()) {
                byte[] body = encode(params.getBodyParams()).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length streaming sends the exact byte count as the Content-Length and does
                // not buffer the body.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        }
        // The connection is returned with the body already sent; the response is read only when
        // the caller asks for it.
        return connection;
    }

    /**
     * Pairs are joined with & as name=value, both UTF-8 URL-encoded, and a null value gives name=.
     */
    private static String encode(List<NameValuePair> pairs) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
