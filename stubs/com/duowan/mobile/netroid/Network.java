// Stand-in for Netroid's Network (com.duowan.mobile.netroid): what carries a request to its
// server (BasicNetwork).
package com.duowan.mobile.netroid;

public interface Network {

    NetworkResponse performRequest(Request<?> request) throws NetroidError;
}
