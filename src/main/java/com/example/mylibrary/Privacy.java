/*
 * Shows a consent dialog that cannot be cancelled and records agreement in the private preferences
 * file "privacy" under the key "agreed". getInstance lazily creates one shared instance. The
 * instance holds no state, so each call reads the stored flag fresh.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 隐私协议弹窗
 */
public class Privacy {
    public static final String PREFS = "privacy";
    public static final String KEY_AGREED = "agreed";
    private static Privacy instance;

    public static Privacy getInstance() {
        if (instance == null) {
            synchronized (Privacy.class) {
                instance = new Privacy();
            }
        }
        return instance;
    }

    /**
     * Agreeing stores the consent and calls enter(); refusing closes the activity. With
     * askOnce, a consent stored before calls enter() without asking again.
     */
    public void showDialog(final Activity activity, boolean askOnce, final EnterCallback callback) {
        // The same SharedPreferences object is read for the askOnce check and later written by the
        // agree handler.
        final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Without askOnce the dialog shows on every call, even after consent has been stored.
        if (askOnce && sp.getBoolean(KEY_AGREED, false)) {
            callback.enter();
            return;
        }
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog, so
        // one of the two buttons must be pressed.
        new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后开始游戏")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit writes synchronously, so the flag is stored before enter() runs
                        // and a later askOnce call skips the dialog.
                        sp.edit().putBoolean(KEY_AGREED, true).commit();
                        callback.enter();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is stored on refusal, so the next call asks again.
                        activity.finish();
                    }
                }).show();
    }
}
