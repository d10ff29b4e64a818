package com.pelvotix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.example.mylibrary.EnterCallback;
import com.example.mylibrary.Privacy;
import com.alsatra.othersdk.TelephoneUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Launch screen. It shows the privacy dialog and may ask for permissions. Then it starts the
 * activity named by "pakeActicityName" and closes itself.
 */
public class StartActivity extends Activity {

    private int width;
    private int height;
    // 数据存储对象
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    long firstTime;
    // 权限列表
    private String[] permissions;
    //权限序列号
    private final int mRequestCode = 100;
    Activity activity;
    // 权限集合
    List<String> mPermissionList = new ArrayList<>();
    // 权限回调次数
    private int resultCount = 0;
    AlertDialog mPermissionDialog;

    private Object lock = new Object();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //获取屏幕宽高
        Display dis = getWindowManager().getDefaultDisplay();
        height = dis.getHeight();
        width = dis.getWidth();

        activity = this;
        // 获得SharedPreferences 对象
        sp = this.getPreferences(MODE_PRIVATE);
        // This is 0 when nothing was saved, so the first launch always passes the 24-hour check in
        // initPermission.
        firstTime = sp.getLong("time", 0);
        // If the black placeholder layout fails, the error is ignored and the privacy dialog is
        // still shown.
        try {
            LinearLayout ll = new LinearLayout(this);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ll.setBackgroundColor(Color.BLACK);
            ll.setGravity(Gravity.CENTER);
            setContentView(ll);
        } catch (Throwable e) {

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Privacy.getInstance().showDialog(StartActivity.this, true, new EnterCallback() {
                    @Override
                    public void enter() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The permission step runs only on API 23+ for brands containing "MI"
                            // or "SHARK". Every other device goes straight to Next.
                            if (Build.BRAND.toUpperCase().contains("MI") || Build.BRAND.toUpperCase().contains("SHARK")) {
                                permissions = getPermissions(StartActivity.this);
                                initPermission();
                            } else {
                                Next();
                            }
                        } else {
                            Next();
                        }
                    }
                });
            }
        });

    }

    //初始化权限
    //判断是否弹出dialog，若不弹出直接进入游戏
    private void initPermission() {
        // Asks at most once per 24 hours: 1000 * 60 * 60 * 24 = 86,400,000 ms since the saved
        // time.
        if ((new Date().getTime() - firstTime) >= 1000 * 60 * 60 * 24) {
            mPermissionList.clear();

            //循环判断权限集合，若未授予，则将权限存入集合
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            //申请权限
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                // If any single permission is missing, the whole permissions array is requested.
                ActivityCompat.requestPermissions(this, permissions, mRequestCode);
            } else {
                //说明权限都已经通过
                Next();
            }
        } else {
            Next();
        }

    }

    private void showExit() {

        new AlertDialog.Builder(this).setTitle("权限不可用").setMessage("由于该游戏没有获取所需权限").setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // resultCount counts permission callbacks and is only used in the log line below.
        synchronized (lock) {
            resultCount++;
        }
        Log.i("jill", "k=" + resultCount + "/");
        // 根据权限请求码执行对应的操作
        if (mRequestCode == requestCode) {
            // Any result for code 100 stores the current time and moves on, granted or denied. The
            // user is therefore not asked again for 24 hours.
            saveTime();
            Next();
        }
    }

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            goToAppSetting();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            showExit();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    // 启动应用的设置
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The return from settings arrives in onActivityResult with code 123.
        startActivityForResult(intent, 123);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Coming back from settings always leads to Next. The check results in the loop are not
        // used.
        if (requestCode == 123) {
            for (int i = 0; i < permissions.length; i++) {
                ContextCompat.checkSelfPermission(this, permissions[i]);
            }
            Next();
            return;
        }
    }

    //启动游戏Activity
    public void Next() {
        try {
            // Reads the target class name from the "pakeActicityName" value. If the lookup or the
            // launch throws, this screen stays open on black with no message.
            startActivity(new Intent().setClassName(this, TelephoneUtils.getStrValue(getApplicationContext(), "pakeActicityName")));
            // Runs only after startActivity returned without throwing.
            finish();
        } catch (Exception e) {

        }


    }


    //权限动态添加
    public static String[] getPermissions(Activity activity) {

        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }


    /**
     * 从Assets文件中读取第一行文本
     *
     * @param context
     * @param name 文件名
     * @return 第一行内容，读取失败时为null
     */
    public static String getAsets(Activity context, String name) {
        // Returns the first line, or null when the file is missing or empty or cannot be read.
        String line = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(name);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            if ((line = reader.readLine()) != null) {

                return line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void saveTime() {
        //不询问
        editor = sp.edit();
        editor.putLong("time", (new Date()).getTime());
        editor.commit();// 提交到文件中
    }
}
