/*
 * Ticks once a second while bindMobile waits. On the 30th tick it marks the wait timed out and
 * answers the bind callback false.
 */
package com.velvora.framework;

final class BindTimeoutTask implements Runnable {
	@Override
	public void run() {
		NativeBridge.bindWaitSeconds++;
		if (NativeBridge.bindWaitSeconds >= 30) {
			NativeBridge.bindTimedOut = true;
			NativeBridge.handler.removeCallbacks(NativeBridge.bindTimeoutTask);
			NativeBridge.invokeBindCallback(false);
			return;
		}
		NativeBridge.handler.postDelayed(this, 1000);
	}
}
