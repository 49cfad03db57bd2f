// Stand-in for Netroid's Listener (com.duowan.mobile.netroid, a Volley-like request queue that
// isn't served): the callbacks of one request, each called on the main looper. A request that
// runs gets onPreExecute, then onSuccess, onError or onCancel, then onFinish.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {

    public void onPreExecute() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onCancel() {
    }

    public void onFinish() {
    }
}
