package com.g.bratanix.example;

import com.g.bratanix.stub.CaptchaPageStub;
import com.g.bratanix.stub.CaptchaServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts ExampleActivity under Robolectric, which stands in for the device; the captcha page and the
 * gy.as server are the stand-ins in stubs/. Run it with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        CaptchaServerStub server = CaptchaServerStub.start();
        try {
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

            System.out.println("-- captcha 1: the page completes it");
            activity.startCaptcha();
            CaptchaPageStub.inLatestDialog().complete();

            System.out.println("-- captcha 2: the page cancels it");
            activity.startCaptcha();
            CaptchaPageStub.inLatestDialog().cancel();
            server.awaitEvents(1, 10000);
        } finally {
            server.stop();
        }
    }
}
