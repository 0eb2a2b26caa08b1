package com.g.bratanix.core;

import com.g.bratanix.GYResponse;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 没有回调时, 结果通过事件总线发给订阅者
 */
public class GyEventBus {

    public interface Subscriber {
        void onEvent(GYResponse response);
    }

    private static final GyEventBus instance = new GyEventBus();

    private final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    private GyEventBus() {
    }

    public static GyEventBus getInstance() {
        return instance;
    }

    public void register(Subscriber subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void postEvent(GYResponse response) {
        for (Subscriber subscriber : subscribers) {
            try {
                subscriber.onEvent(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
