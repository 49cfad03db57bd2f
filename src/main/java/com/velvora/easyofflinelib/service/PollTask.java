/*
 * Sends message 33 when run, so each delayed poll makes ConnectionHandler recheck the network and
 * sync again.
 */
package com.velvora.easyofflinelib.service;

class PollTask implements Runnable {

    final ConnectionService service;

    PollTask(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.handler.sendEmptyMessage(33);
    }
}
