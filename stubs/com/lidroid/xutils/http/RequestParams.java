// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils): headers, query-string parameters
// and body parameters (form fields, or a multipart body once a file is added) of one request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    final List<String[]> headers = new ArrayList<>();
    final List<String[]> query = new ArrayList<>();
    final List<String[]> fields = new ArrayList<>();
    final Map<String, File> files = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }
}
