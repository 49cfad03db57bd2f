// Stand-in for Netroid's ParseError (com.duowan.mobile.netroid): a response body that a request
// could not turn into its result.
package com.duowan.mobile.netroid;

public class ParseError extends NetroidError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
