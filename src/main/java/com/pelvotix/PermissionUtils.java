package com.pelvotix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 权限获取
 */
public class PermissionUtils {
    public static PermissionUtils instance;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    long firstTime;

    /**
     * The instance is created on first call and reused after that.
     */
    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                instance = new PermissionUtils();
            }
        }
        return instance;
    }

    // 权限列表
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // 申请列表
    List<String> mPermissionList = new ArrayList<>();

    public void requestPermission(Context c, Activity a) {
        // Brands containing "GOOGLE" in any case skip the request. So do devices below API 23,
        // where permissions come with the install.
        if (Build.BRAND.toUpperCase().contains("GOOGLE")) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        sp = a.getPreferences(Context.MODE_PRIVATE);
        // Holds the last stored ask time from this activity's preferences under "time", or 0 if
        // none is stored.
        firstTime = sp.getLong("time", 0);
        // Only fine location is requested, with code 200. The result goes to the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(a,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                200);

    }

    private void saveTime() {
        //不询问
        editor = sp.edit();
        editor.putLong("time", (new Date()).getTime());
        editor.commit();// 提交到文件中
    }


}
