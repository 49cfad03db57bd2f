/*
 * Measures the app's download rate and the cell signal, and reports both through the Handler given
 * to the constructor. start takes a received-bytes baseline and schedules SpeedTask every 4
 * seconds. SpeedTask calls getSpeed, which turns the byte delta since the last call into KB per
 * second and posts it as message 10086. startListening registers SignalListener, which converts
 * each signal update to dBm and posts it as message 10087 with arg1. The static getSignalLevel
 * maps such a dBm value to a usable flag.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Timer;

public class NetSpeedMonitor
{
    /**
     * Baseline for the next getSpeed delta; start and every getSpeed call update it.
     */
    private long     lastRxBytes = 0;
    private Context  context     = null;
    private Timer    timer       = null;
    /**
     * Package-visible so that SpeedTask can post to it.
     */
    Handler          handler     = null;
    private TelephonyManager telephonyManager;
    private SignalListener signalListener;

    public NetSpeedMonitor(Context context, Handler handler)
    {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.signalListener = new SignalListener();
        this.handler = handler;
    }

    private long readRxBytes()
    {
        int currentUid = getAppUid();
        Log.d("NetSpeed", "currentUid =" + currentUid);
        // If the uid lookup failed, 0 bytes is reported.
        if (currentUid < 0)
        {
            return 0;
        }
        long rxBytes = TrafficStats.getUidRxBytes(currentUid);
        // When per-UID counting is unsupported, the device-wide received total is used instead.
        if (rxBytes == TrafficStats.UNSUPPORTED)
        {
            Log.d("NetSpeed", "getUidRxBytes fail !!!");
            return TrafficStats.getTotalRxBytes();
        } else
        {
            return rxBytes;
        }

    }

    public double getSpeed()
    {
        long nowTotalRxBytes = readRxBytes();
        long speed = nowTotalRxBytes - lastRxBytes;
        lastRxBytes = nowTotalRxBytes;
        //将b转换为kb
        BigDecimal bigDecimal = new BigDecimal((speed/1024.0/4));
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void start()
    {
        // Taking the baseline first means the first report covers only the first 4-second
        // interval.
        lastRxBytes = readRxBytes();
        // Cancelling any running timer keeps repeated start calls from running two timers at once.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (timer == null)
        {
            timer = new Timer();
            // First run after 4 s and then every 4 s on the Timer's own thread. The divide by 4 in
            // getSpeed matches this period.
            timer.schedule(new SpeedTask(this), 4000, 4000);
        }
    }

    public void stop()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    private int getAppUid()
    {
        try
        {
            // getApplicationInfo throws NameNotFoundException when the package is unknown, and
            // that case yields -1.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid;
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return -1;
    }
    
    public void startListening()
    {
        if (telephonyManager != null)
        {
        // Signal callbacks start here; stopListening passes LISTEN_NONE to end them.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    public void stopListening()
    {
        if (telephonyManager != null)
        {
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
    }
    
    class SignalListener extends PhoneStateListener
    {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            int strength = 0;
            String signalInfo = signalStrength.toString();

            try
            {
                String[] parts = signalInfo.split(" ");

                for (int i = 0; i < parts.length; i++)
                {
                }

                if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) // 4G
                {
                    // Reads the token at index 8 of the SignalStrength text, split on spaces, as
                    // asu.
                    strength = Integer.parseInt(parts[8]);
                    // asu与dbm之间的换算关系是dbm=-113 + 2*asu
                    int asu = strength;
                    // Example: an asu of 20 gives -113 + 40 = -73 dBm.
                    strength = -113 + 2 * asu;
                } else
                {
                    // The value 99 means unknown, so strength stays 0. A reading of 15 gives -113
                    // + 30 = -83 dBm.
                    if (signalStrength.getGsmSignalStrength() != 99)// !=unknown
                    {
                    	//gsm信号强度取值范围为 0-31 与dbm区间的换算关系是dbm=-113 + 2*asu（此处asu等于gsm信号强度）
                        strength = -113+2*signalStrength.getGsmSignalStrength();
                    }
                }

                System.out.println("dbm:" + strength);
                //通过Handler返回信号强度
                Message msg = new Message();
                msg.what = 10087;
                msg.arg1 = strength;
                // Any exception, such as too few tokens or non-numeric text, skips this post, so
                // that update sends no message.
                handler.sendMessage(msg);
            } catch (Exception e)
            {

            }
        }
    };
    
    // Returns 1 for a signal of -95 dBm or better, otherwise 0
    public static int getSignalLevel(int strength)
    {
        int level = LEVEL_NONE;
        int usable = 1;
        // The level is worked out, but only the usable flag is returned. For example, -90 is fair
        // and returns 1, while -97 is poor and returns 0.
        if (strength >= -75)
        {
            level = LEVEL_EXCELLENT;
        } else if (strength >= -85)
        {
            level = LEVEL_GOOD;
        } else if (strength >= -95)
        {
            level = LEVEL_FAIR;
        } else if (strength >= -100)
        {
            level = LEVEL_POOR;
            usable = 0;
        } else
        {
            level = LEVEL_NONE;
            usable = 0;
        }

        return usable;
    }

    private static int LEVEL_EXCELLENT = 1;
    private static int LEVEL_GOOD      = 2;
    private static int LEVEL_FAIR      = 3;
    private static int LEVEL_POOR      = 4;
    private static int LEVEL_NONE      = 0;
}
