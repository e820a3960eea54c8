/*
 * Process-wide singleton holding at most one pending subscriber per flow type: auth or
 * mini-program. add replaces any subscriber already stored for that type. remove returns the
 * stored subscriber and clears the slot, or returns null when none is stored. Every method is
 * synchronized on the single instance, so callers on different threads see a consistent slot.
 */
package com.soltabex.share;

import java.util.HashMap;

import rx.Subscriber;

/**
 * 分享 Subscriber 的分发，使用单例实例来存放对应类型的 Subscriber
 */

public class SubscribesManager {

    enum SubscribesType {
        SUBSCRIBES_TYPE_AUTH,       // 授权 Subscriber
        SUBSCRIBES_TYPE_OPEN_MINI   // 打开小程序Subscriber
    }

    public static final SubscribesManager INSTANCE = new SubscribesManager();

    /**
     * One entry per SubscribesType, keyed by the enum above.
     */
    private final HashMap<SubscribesType, Subscriber> subscribes = new HashMap<>();

    private SubscribesManager() {
    }

    public static SubscribesManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addSubscribe(Subscriber<? super AuthResult> subscriber) {
        subscribes.put(SubscribesType.SUBSCRIBES_TYPE_AUTH, subscriber);
    }

    public synchronized Subscriber<? super AuthResult> removeSubscribe() {
        // Returns null when nothing is pending, for example after a second remove.
        return subscribes.remove(SubscribesType.SUBSCRIBES_TYPE_AUTH);
    }

    public synchronized void addMiniSubscribe(Subscriber<? super AuthResult> subscriber) {
        subscribes.put(SubscribesType.SUBSCRIBES_TYPE_OPEN_MINI, subscriber);
    }

    public synchronized Subscriber<? super AuthResult> removeMiniSubscribe() {
        return subscribes.remove(SubscribesType.SUBSCRIBES_TYPE_OPEN_MINI);
    }
}
