/*
 * Splits the result string that payment returns into status, result and memo by cutting it at ";"
 * and matching each part by its leading key. A null or empty string leaves all three fields null,
 * and so does a key that never appears.
 */
package com.velvora.paythem.alipay;

import android.text.TextUtils;

/**
 * The result string that PayTask.pay returns, such as
 * resultStatus={9000};memo={...};result={...}, split into its three parts.
 */
public class PayResult {

    private String resultStatus;

    private String result;

    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result" and would
            // otherwise be read as result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // The value lies between the first "key={" and the last "}" of the part, so "memo={ok}"
        // gives "ok" and "result={}" gives "".
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
