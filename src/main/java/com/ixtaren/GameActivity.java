package com.ixtaren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The engine's activity. The native game runs on the thread that a subclass starts with this
 * Runnable, and calls back into the static methods.
 */
public class GameActivity extends Activity implements Runnable {

    public static GameActivity app;
    public static boolean isSupportEs2;
    public static boolean isGameRunning;
    private static ProgressDialog waitDialog;
    private String packageName;
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
    }

    public void initPackageInfo() {
        packageName = getPackageName();
        try {
            versionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // The OBB expansion file that the store downloads beside the app.
    public String getPath() {
        return getObbDir() + "/main." + versionCode + "." + packageName + ".obb";
    }

    public void initPaths(String obbPath) {
        nativeInitPaths(obbPath, getFilesDir().getAbsolutePath());
    }

    public void run() {
        nativeRun();
    }

    // Called by the native game from its own thread.
    public static void showWait() {
        app.runOnUiThread(new Runnable() {
            public void run() {
                waitDialog = ProgressDialog.show(app, null, "...");
            }
        });
    }

    public static void closeWait() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    private static native void nativeInitPaths(String obbPath, String filesPath);

    private static native void nativeRun();
}
