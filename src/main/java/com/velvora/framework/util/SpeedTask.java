/*
 * TimerTask that, on each run, samples NetSpeedMonitor's download speed and posts it as message
 * 10086 to the monitor's handler.
 */
package com.velvora.framework.util;

import android.os.Message;

import java.util.TimerTask;

class SpeedTask extends TimerTask
{
    final NetSpeedMonitor monitor;
    SpeedTask(NetSpeedMonitor monitor)
    {
        this.monitor = monitor;
    }
    
    @Override
    public void run()
    {
        Message msg = new Message();
        msg.what = 10086;
        // Runs on the Timer thread; the double from getSpeed is boxed into a Double for msg.obj.
        msg.obj = monitor.getSpeed();
        monitor.handler.sendMessage(msg);
    }
}
