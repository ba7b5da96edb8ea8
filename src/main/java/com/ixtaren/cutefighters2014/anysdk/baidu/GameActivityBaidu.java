/*
 * Hosts the game on the Baidu game SDK. onCreate loads the native library, inflates the GL view,
 * starts a background thread on this activity's inherited run(), and creates the main-thread
 * Handler that the static entry points use. RegisterLogin, GameLogout and ShowPayActivity can be
 * called from any thread: each posts its SDK call to mHandler, and SDK results reach the game
 * through the four native callbacks. mHandler and mContext are static and set only near the end of
 * onCreate, so these methods need onCreate to have finished first. The lifecycle overrides pause
 * and resume the native renderer, the sound, and the SDK analytics and ad page objects, tracked by
 * the inherited isGameRunning flag.
 */
package com.ixtaren.cutefighters2014.anysdk.baidu;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixtaren.GameActivity;
import com.ixtaren.GameGLSurfaceView;
import com.ixtaren.GameRender;
import com.ixtaren.SoundManager;

public class GameActivityBaidu extends GameActivity implements Runnable {

    /**
     * Set near the end of onCreate; each new instance overwrites it.
     */
    public static GameActivityBaidu mContext;
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs there; the
     * static methods below throw NullPointerException if they are called before it exists.
     */
    public static Handler mHandler;
    private ActivityAnalytics mActivityAnalytics;

    private ActivityAdPage mActivityAdPage;

    GameGLSurfaceView mGLView;


    /**
     * Posts the SDK login to the main thread and returns at once, so the log line after post runs
     * before the login result arrives. On result 0 the uid and access token go to native code and
     * the account-switch and session-invalid listeners are registered; result -21 is only logged,
     * and any other code is ignored.
     */
    public static void RegisterLogin() {

        System.out.println("baidu test RegisterLogin 1");

        mHandler.post(new Runnable() {
                          public void run() {
                              System.out.println("baidu test RegisterLogin 2");
                              BDGameSDK.login(new IResponse<Void>() {
                                  public void onResponse(int errCode, String errmsg, Void data) {
                                      System.out.println("baidu test RegisterLogin 3");

                                      switch (errCode) {
                                          case 0: //登录成功
                                              System.out.println("baidu test RegisterLogin LOGIN_SUCCESS");
                                              System.out.println("baidu test RegisterLogin getLoginUid: " + BDGameSDK.getLoginUid());
                                              nativeGameLogin(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken());
                                              System.out.println("baidu test RegisterLogin 5");
                                              // These listeners are registered only after a
                                              // successful login, and again on every later one.
                                              setSuspendWindowChangeAccountListener();
                                              setSessionInvalidListener();
                                              break;
                                          case -21://登录失败
                                              System.out.println("baidu test RegisterLogin LOGIN_FAIL");
                                              break;
                                      }
                                  }

                              });
                          }
                      }
        );
        System.out.println("wyx test RegisterLogin 4");
    }

    /**
     * An account switch from the SDK's floating window that ends with result 0 logs the game out
     * on the native side; failure (-21) and cancel (-20) are only logged.
     */
    private static void setSuspendWindowChangeAccountListener() {
        // 设置切换账号监听
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        System.out.println("baidu test switch account sucess");
                        nativeGameLogout();
                        break;
                    case -21:
                        System.out.println("baidu test switch account fail");
                        break;
                    case -20:
                        System.out.println("baidu test switch account cancle");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * When the SDK reports an invalid session with result 0, the native side is logged out; other
     * codes are ignored.
     */
    private static void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        nativeGameLogout();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Only asks the SDK to log out, on the main thread; nativeGameLogout is not called here, only
     * from the listeners set up at login, if the SDK fires them.
     */
    public static void GameLogout() {

        System.out.println("baidu test GameLogout 1");

        mHandler.post(new Runnable() {

            public void run() {
                System.out.println("baidu test GameLogout 2");
                BDGameSDK.logout();
                System.out.println("baidu test GameLogout 3");
            }
        });
        System.out.println("wyx test GameLogout 4");
    }

    /**
     * The order is built on the caller's thread, so a non-numeric totalAmount throws
     * NumberFormatException before anything is posted. The payment itself runs on the main thread.
     * Result 0 calls nativePaymentResult, while -30, -31 and -32 all call nativeCanclePayment, so
     * native code treats the submitted-order case the same as a cancel; other codes send nothing.
     */
    public static void ShowPayActivity(final String orderId, final String productName,
                                       final String totalAmount, final String extInfo) {
        System.out.println("baidu test ShowPayActivity 0");

        System.out.println("baidu test ShowPayActivity orderId: " + orderId);
        System.out.println("baidu test ShowPayActivity desc: " + productName);
        System.out.println("baidu test ShowPayActivity amount: " + totalAmount);

        System.out.println("baidu test ShowPayActivity 1");


        final PayOrderInfo payOrderInfo = buildOrderInfo(orderId, productName, totalAmount, extInfo);
        if (payOrderInfo == null) {
            return;
        }


        mHandler.post(new Runnable() {
            public void run() {
                BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {

                    public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                        switch (resultCode) {
                            case 0:
                                System.out.println("baidu test PAY_SUCCESS");
                                nativePaymentResult();
                                break;
                            case -30:
                                System.out.println("baidu test PAY_CANCEL");
                                nativeCanclePayment();
                                break;
                            case -31:
                                System.out.println("baidu test PAY_FAIL");
                                nativeCanclePayment();
                                break;
                            case -32:
                                System.out.println("baidu test PAY_SUBMIT_ORDER");
                                nativeCanclePayment();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        System.out.println("baidu test ShowPayActivity 2");
    }

    /**
     * totalAmount must be a decimal string of cents, for example "600" becomes 600L; the ratio is
     * fixed at 10 for every order.
     */
    private static PayOrderInfo buildOrderInfo(String orderId, String productName, String totalAmount, String extInfo) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(orderId);  // 开发者订单号
        payOrderInfo.setProductName(productName);       // 商品名称(不可为空)
        payOrderInfo.setTotalPriceCent(Long.parseLong(totalAmount)); // 总金额(分)
        payOrderInfo.setRatio(10);                    // 充值比例(不可为空)
        payOrderInfo.setExtInfo(extInfo);              // 自定义参数
        return payOrderInfo;
    }

    /**
     * Reports whether the keyguard currently restricts input, using
     * KeyguardManager.inKeyguardRestrictedInputMode.
     */
    public static final boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    /**
     * Order matters here. The native library must be loaded before any native method declared here
     * is called. The layout must be set before findViewById. mHandler is created last, so a static
     * entry point that posts earlier would fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("baidu test oncreate 1");
        super.onCreate(savedInstanceState);
        System.out.println("baidu test oncreate 2");
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        System.out.println("baidu test oncreate 3");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("baidu test oncreate 4");
        ConfigurationInfo config = manager.getDeviceConfigurationInfo();
        System.out.println("baidu test oncreate 5");
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0, and 0x30000 (3.0) also passes.
        isSupportEs2 = config.reqGlEsVersion >= 0x20000;
        System.out.println("baidu test oncreate 6");
        System.loadLibrary("TTMX");
        System.out.println("baidu test oncreate 7");


        initPackageInfo();

        System.out.println("baidu test oncreate 8");
        // The thread runs this activity's run(), inherited from GameActivity, alongside the rest
        // of onCreate.
        Thread t = new Thread(this);
        System.out.println("baidu test oncreate 9");
        t.start();
        System.out.println("baidu test oncreate 10");

        initPaths(getPath());


        System.out.println("==============[GameActivity][onCreate]===========");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);

        mGLView = findViewById(R.id.glView);
        // The text field is looked up in the layout just inflated and handed to the static
        // mainView of GameGLSurfaceView.
        GameGLSurfaceView.mainView.setTextField(findViewById(R.id.textField));

        mGLView.setVisibility(View.VISIBLE);


        mContext = this;
        System.out.println("==============[GameActivity][onCreate]==========1=");
        mHandler = new Handler();
        // Both SDK helpers are created here and driven from onPause, onResume and onStop below;
        // the ad page's close callback does nothing.
        mActivityAnalytics = new ActivityAnalytics(this);
        mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
            public void onClose() {
            }
        });


        System.out.println("baidu test oncreate end");
    }


    public static native void nativeGameLogin(String loginUid, String loginAccessToken);

    public static native void nativeGameLogout();

    public static native void nativePaymentResult();

    public static native void nativeCanclePayment();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result, whatever its request code, closes the inherited wait indicator.
        closeWait();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        System.out.println("==============[GameActivity][onConfigurationChanged]===========");
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        }
    }

    // 返回键弹出退出确认对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 shows the dialog only on the first press, so holding the key doesn't
        // stack dialogs; returning true consumes the event, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            new AlertDialog.Builder(app)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("用户退出")
                    .setMessage("是否退出程序?")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            })
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Confirming calls onDestroy directly, which also destroys the
                                    // SDK, before the process is killed; cancelling leaves the
                                    // game running.
                                    dialog.dismiss();
                                    onDestroy();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    finish();
                                }
                            }).show();

            Log.i("test", "返回键按下");
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }


    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        System.out.println("=======onContentChanged==================");
    }

    @Override
    protected void onDestroy() {

        System.out.println("==============[GameActivity][onDestroy]===========");

        super.onDestroy();

        // The SDK is destroyed after the superclass teardown.
        BDGameSDK.destroy();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.out.println("=======LowMemory==================");
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the renderer and sound are paused, so onWindowFocusChanged
        // won't restart sound while the game is paused.
        isGameRunning = false;
        System.out.println("==============[GameActivity][OnPause]===========");
        super.onPause();
        GameRender.nativeOnPause();
        SoundManager.OnPause();
        mActivityAnalytics.onPause();

        System.out.println("==============[GameActivity][OnPause Over]===========");
    }

    @Override
    protected void onResume() {
        // Sound is not restarted here but in onWindowFocusChanged, which checks this flag.
        isGameRunning = true;
        System.out.println("==============[GameActivity][OnResume]===========");
        super.onResume();
        GameRender.nativeOnResume();
        mActivityAnalytics.onResume();
        mActivityAdPage.onResume();
        System.out.println("==============[GameActivity][OnResumeOVER]=========");
    }

    @Override
    protected void onStop() {
        isGameRunning = false;
        System.out.println("==============[GameActivity][onStop]===========");
        super.onStop();
        mActivityAdPage.onStop();

        System.out.println("==============[GameActivity][onStopOver]===========");
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        System.out.println("=======onWindowAttributesChanged==================");
    }

    // 游戏运行中重新获得焦点时恢复声音
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        System.out.println("=======onWindowFocusChanged==================");
        // Sound resumes on any focus change, gained or lost, but only while isGameRunning is true,
        // that is between onResume and the next onPause or onStop.
        if (isGameRunning) {

            SoundManager.OnResume();
        }

    }

}
