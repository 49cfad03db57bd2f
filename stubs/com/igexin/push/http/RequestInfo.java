// Stand-in for Getui's RequestInfo (com.igexin.push.http), the request that the first commit's
// HttpRequestTask sends: a URL, a body (null: GET), and the hooks it calls with the answer.
package com.igexin.push.http;

public class RequestInfo {

    public String url;
    public byte[] body;

    public void onSuccess(byte[] data) throws Exception {
    }

    public void onError(Exception e) {
    }
}
