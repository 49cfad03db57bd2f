/*
 * Installs a process-wide handler for uncaught exceptions that replaces the previous default
 * handler and shows a non-cancelable dialog with the full stack trace, ending the process when its
 * only button is pressed. Callers get the shared instance with getInstance, give it a Context with
 * setContext before any crash, then call init. The dialog is built from that stored context.
 */
package com.velvora.baselib.core.exception;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class UncaughtException implements java.lang.Thread.UncaughtExceptionHandler {

    private static UncaughtException mUncaughtException;
    private Context context;


    //获取实例
    public static synchronized UncaughtException getInstance() {
        if (mUncaughtException == null) {
            mUncaughtException = new UncaughtException();
        }
        return mUncaughtException;
    }


    public void init() {
        // Registers the static instance created by getInstance, not necessarily this object, so
        // call init on the instance getInstance returned.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtException);
    }

    //添加上下文
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        showDialog(ex);
    }


    private void showDialog(final Throwable ex) {
        // Runs on a fresh thread that prepares its own Looper before building the dialog and loops
        // after showing it, so the dialog has a message queue; loop keeps this thread alive until
        // System.exit ends the process.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                new AlertDialog.Builder(context)
                        .setTitle("崩溃信息，请告知张三")
                        .setCancelable(false)
                        .setMessage(getStack(ex))
                        .setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing the button exits the whole process with status 0.
                                System.exit(0);
                            }
                        })
                        .create()
                        .show();
                Looper.loop();
            }

            private String getStack(Throwable throwable) {
                // A null throwable yields null; if printing the trace throws, the fallback is
                // throwable.toString().
                String s = null;
                if (throwable != null) {
                    try {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        PrintStream ps = new PrintStream(os);
                        throwable.printStackTrace(ps);
                        s = os.toString();
                        os.close();
                        ps.close();
                    } catch (Exception e) {
                        return throwable.toString();
                    }
                }
                return s;
            }
        }.start();
    }
}
