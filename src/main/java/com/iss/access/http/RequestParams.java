/*
 * Collects name/value pairs in insertion order, keeping duplicates, in two lists that
 * HttpRequest.send reads. The query pairs are appended to the URL, and the body pairs are
 * form-encoded as the request body.
 */
package com.iss.access.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Query-string parameters and form body parameters of a request.
 */
public class RequestParams {
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    /**
     * A null value is kept here and later encoded as an empty value.
     */
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }
}
