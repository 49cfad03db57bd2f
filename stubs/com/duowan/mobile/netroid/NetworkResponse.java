// Stand-in for Netroid's NetworkResponse (com.duowan.mobile.netroid): the status, body and
// charset of one answered request.
package com.duowan.mobile.netroid;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final String charset;

    public NetworkResponse(int statusCode, byte[] data, String charset) {
        this.statusCode = statusCode;
        this.data = data;
        this.charset = charset;
    }

    /** A body that didn't come from the network (a file, an asset...). */
    public NetworkResponse(byte[] data, String charset) {
        this(200, data, charset);
    }
}
