/*
 * EventBus payload: 1 means the payment succeeded, 0 that it failed; the no-arg constructor yields
 * 0.
 */
package com.velvora.paythem.alipay;

public class PayResultEvent {
    private int result;

    public PayResultEvent() {

    }

    public PayResultEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
