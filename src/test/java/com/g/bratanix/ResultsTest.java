package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.g.bratanix.core.GyEventBus;
import com.g.bratanix.core.RuntimeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    private final List<GYResponse> posted = new ArrayList<>();
    private final GyEventBus.Subscriber subscriber = new GyEventBus.Subscriber() {
        @Override
        public void onEvent(GYResponse response) {
            posted.add(response);
        }
    };

    @After
    public void tearDown() {
        GyEventBus.getInstance().unregister(subscriber);
    }

    @Test
    public void resultReachesTheAppCallbackWithGyuid() {
        RuntimeInfo.init(RuntimeEnvironment.getApplication(), "test-app", "test-business");
        final List<GYResponse> received = new ArrayList<>();
        GyEventBus.getInstance().register(subscriber);
        SafeCallback callback = new SafeCallback(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse obj) {
                received.add(obj);
            }

            @Override
            public void onFailed(GYResponse obj) {
                received.add(obj);
            }
        });

        callback.notifySuccess(27001, "ok");
        callback.notifyFailed(10006, "err");

        assertEquals(2, received.size());
        assertTrue(received.get(0).isSuccess());
        assertEquals(27001, received.get(0).getCode());
        assertEquals(RuntimeInfo.getGyuid(), received.get(0).getGyuid());
        assertFalse(received.get(1).isSuccess());
        assertEquals("err", received.get(1).getMsg());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void withoutCallbackResultsGoToSubscribersUntilUnregistered() {
        GyEventBus.getInstance().register(subscriber);
        CaptchaCallback callback = new CaptchaCallback(null, false, null);

        callback.notifyResult(10016, "ready");
        callback.notifyFailed(10015, "");
        GyEventBus.getInstance().unregister(subscriber);
        new SafeCallback(null).notifySuccess(27001, "");

        assertEquals(2, posted.size());
        assertEquals(10016, posted.get(0).getCode());
        assertEquals(10015, posted.get(1).getCode());
        assertFalse(posted.get(1).isSuccess());
    }
}
