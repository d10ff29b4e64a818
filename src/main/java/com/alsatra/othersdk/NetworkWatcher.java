/*
 * Shows a non-cancelable dialog when the device loses network connectivity and hides it when
 * connectivity returns. startWatch registers a connectivity broadcast receiver on the first
 * activity it gets. Each broadcast without an available network schedules the dialog after 2000
 * ms; a broadcast with one cancels any pending dialog and dismisses a shown one. The dialog's
 * button opens system settings without closing the dialog.
 */
package com.alsatra.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

public class NetworkWatcher {
    private static NetworkWatcher instance;
    private Activity mActivity;
    private AlertDialog mDialog;
    /**
     * Bound to the main looper, so the delayed dialog runs on the UI thread whatever thread posted
     * it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two threads
     * from both creating one.
     */
    public static NetworkWatcher getInstance(){
        if (instance == null){
            synchronized (NetworkWatcher.class) {
                if (instance == null) {
                    instance = new NetworkWatcher();
                }
            }
        }
        return instance;
    }

    public void startWatch(Activity activity) {
        // Only the first call registers; later calls, even with another activity, return at once,
        // and the receiver stays registered on that first activity.
        if (mActivity != null) {
            return;
        }
        mActivity = activity;
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The active network is read afresh from ConnectivityManager on every broadcast.
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Removing the pending runnable stops a dialog queued during a brief drop from
                    // still appearing after the network came back.
                    mHandler.removeCallbacks(mDialogRunnable);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } else {
                    // Each offline broadcast posts another runnable, so several broadcasts within
                    // 2000 ms each run the dialog code.
                    mHandler.postDelayed(mDialogRunnable, 2000);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    private Runnable mDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // Dismissing first keeps at most one dialog on screen when queued runnables pile up.
            if (mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            // The button gets a null listener here and its real one in onShow, so pressing it does
            // not close the dialog; the dialog stays until connectivity returns.
            mDialog = new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("请检查您的网络连接").setPositiveButton("设置",null).setCancelable(false).create();
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the general settings screen; the dialog remains behind it.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    mActivity.startActivity(intent);
                                }
                            });
                        }
                    });
                }
            });
            mDialog.show();
        }
    };

}
