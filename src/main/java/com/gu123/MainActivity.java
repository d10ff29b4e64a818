/*
 * Hosts the game in an empty FrameLayout and forwards creation, pause, resume, destroy and the
 * back key to the shared otherClass instance.
 */
package com.gu123;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alsatra.othersdk.otherClass;

/**
 * The game screen that "pakeActicityName" names: it hands its life and the back key to otherClass.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // Orientation is read once at creation and passed on; in landscape MiAdTest expects a top
        // banner 11/20 of the screen wide.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        otherClass.getInstance().init(this, this, false, isLandscape);
    }

    @Override
    protected void onPause() {
        super.onPause();
        otherClass.getInstance().onPuase(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        otherClass.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        otherClass.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key never finishes the activity on its own; what
        // happens is left to otherExit.
        otherClass.getInstance().otherExit();
    }
}
