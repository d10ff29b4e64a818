/*
 * Stand-in for the ads of the Xiaomi mediation SDK and of the ad-unite SDK (com.example.mi), which
 * are not rebuilt here: one plain placeholder for both. It shows a solid bar or screen with the
 * word 广告 and a 关闭 control; tapping the ad reports a click, 关闭 reports the close, and a
 * rewarded ad reports completion once it has been shown for WATCH_MILLIS. Every event comes on
 * the main thread, after the call that showed the ad.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdPlaceholder {
    public static final long WATCH_MILLIS = 5000;
    public static final int AD_COLOR = 0xFFE65100;
    public static final int CLOSE_COLOR = 0xFF37474F;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What the user does with a placeholder; each owner reports it in its own SDK's terms. */
    public abstract static class Listener {
        public void onShow() {
        }

        public void onClick() {
        }

        public void onClose() {
        }

        public void onComplete() {
        }
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** A load answers after the call: failed for an empty slot id, loaded otherwise. */
    public static void load(final String slotId, final Runnable loaded, final Runnable failed) {
        post(new Runnable() {
            @Override
            public void run() {
                (TextUtils.isEmpty(slotId) ? failed : loaded).run();
            }
        });
    }

    /** A banner bar for its owner to place; closing takes it off the screen. */
    public static View banner(Context context, final Listener listener) {
        final View[] banner = new View[1];
        banner[0] = build(context, listener, new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) banner[0].getParent()).removeView(banner[0]);
                listener.onClose();
            }
        });
        return banner[0];
    }

    /** A full-screen ad that only its 关闭 control closes. */
    public static Dialog full(Activity activity, final boolean rewarded, final Listener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        };
        dialog.setCancelable(false);
        dialog.setContentView(build(activity, listener, new Runnable() {
            @Override
            public void run() {
                MAIN.removeCallbacks(complete);
                dialog.dismiss();
                listener.onClose();
            }
        }));
        dialog.show();
        if (rewarded) {
            MAIN.postDelayed(complete, WATCH_MILLIS);
        }
        return dialog;
    }

    private static View build(Context context, final Listener listener, final Runnable close) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(AD_COLOR);
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(20);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        layout.addView(ad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        Button closeButton = new Button(context);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(CLOSE_COLOR);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        layout.addView(closeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
            }
        });
        return layout;
    }
}
