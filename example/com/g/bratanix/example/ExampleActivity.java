package com.g.bratanix.example;

import android.app.Activity;
import android.os.Bundle;

import com.g.bratanix.CaptchaCallback;
import com.g.bratanix.CaptchaManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.PicCallBack;
import com.g.bratanix.core.RuntimeInfo;

/**
 * An app's part: init the SDK once, show the loading dialog, then the captcha, and print every result.
 */
public class ExampleActivity extends Activity {

    private final PicCallBack printer = new PicCallBack() {
        @Override
        public void onPicReady(GYResponse obj) {
            System.out.println("onPicReady " + obj.getCode());
        }

        @Override
        public void onSuccess(GYResponse obj) {
            System.out.println("onSuccess " + obj.getCode() + " validate=" + obj.getValidate() + " gyuid=" + obj.getGyuid());
        }

        @Override
        public void onFailed(GYResponse obj) {
            System.out.println("onFailed " + obj.getCode());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RuntimeInfo.init(this, "example-app-id", "example-business-id");
    }

    public void startCaptcha() {
        CaptchaManager manager = new CaptchaManager();
        manager.showLoading(this);
        manager.showCaptcha(this, new CaptchaCallback(printer, true, manager));
    }
}
