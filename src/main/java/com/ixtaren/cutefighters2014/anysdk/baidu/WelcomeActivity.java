/*
 * Launch step that initializes the Baidu game SDK for the release domain in portrait orientation,
 * then opens SplashActivity if the result is 0, or simply closes on any other result.
 */
package com.ixtaren.cutefighters2014.anysdk.baidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

public class WelcomeActivity extends Activity {

    //初始化BDGameSDK
    private void initBDGameSDK(){
        BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
        bdGameSDKSetting.setAppID(0); // 设置百度游戏AppID
        bdGameSDKSetting.setAppKey("YOUR_APP_KEY"); // 设置百度游戏AppKey
        bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);  // 设置游戏所在区域
        bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT); // 设置游戏横竖屏

        // Init reports back asynchronously; this activity stays open until the callback runs and
        // finishes in both branches, so it never remains on the back stack.
        BDGameSDK.init(this, bdGameSDKSetting, new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
                        WelcomeActivity.this.startActivity(intent);
                        WelcomeActivity.this.finish();
                        break;
                    default:
                        WelcomeActivity.this.finish(); // BDGameSDK初始化失败;
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBDGameSDK();
    }
}
