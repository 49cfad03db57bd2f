/*
 * Carries a payment outcome as an EventBus event; AlipayTool posts 1 for success and 0 for
 * failure.
 */
package com.velvora.paythem.alipay;

/**
 * 支付结果状态
 * 
 */
public class ResultCode{
	/** 0表示支付失败，1表示支付成功 */
	private int code;

	public ResultCode() {}

	public ResultCode(int code) {
		this.code = code;
	}

	/**
	 * 支付结果code
	 * 
	 * @return 1成功，0失败
	 */
	public int getI() {
		return code;
	}
}
