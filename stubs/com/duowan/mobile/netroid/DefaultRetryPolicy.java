// Stand-in for Netroid's DefaultRetryPolicy (com.duowan.mobile.netroid): the timeout of a
// request's first attempt, how many more attempts a timed-out request gets, and how much each
// retry's timeout grows (timeout += timeout * backoffMultiplier).
package com.duowan.mobile.netroid;

public class DefaultRetryPolicy {

    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getMaxNumRetries() {
        return maxNumRetries;
    }

    /** The timeout of attempt 0, 1, 2... */
    public int getTimeoutMs(int attempt) {
        float timeout = initialTimeoutMs;
        for (int i = 0; i < attempt; i++) {
            timeout += timeout * backoffMultiplier;
        }
        return (int) Math.min(timeout, Integer.MAX_VALUE);
    }
}
