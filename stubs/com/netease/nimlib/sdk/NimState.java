/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served; this class is not SDK API): the
 * in-process state behind it - the account logged in here, observer lists, main-thread posting.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NimState {

    /** The account logged in last (a test may log in another one); null before login and after logout. */
    public static volatile String account;

    private NimState() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Observers of one kind, each kept with the account logged in when it registered; one that
     * registered before any login follows the current account.
     */
    public static final class Observers<T> {
        private final Map<Observer<T>, String> owners = new LinkedHashMap<>();

        public synchronized void observe(Observer<T> observer, boolean register) {
            if (observer == null) {
                return;
            }
            if (register) {
                owners.put(observer, account);
            } else {
                owners.remove(observer);
            }
        }

        /** Hands {@code event} on the main thread to the observers of {@code accounts}; each gets its own copy of a list. */
        @SuppressWarnings("unchecked")
        public void notify(final Collection<String> accounts, final T event) {
            post(() -> {
                Map<Observer<T>, String> now;
                synchronized (this) {
                    now = new LinkedHashMap<>(owners);
                }
                for (Map.Entry<Observer<T>, String> entry : now.entrySet()) {
                    String owner = entry.getValue() != null ? entry.getValue() : account;
                    boolean registered;
                    synchronized (this) {
                        registered = owners.containsKey(entry.getKey());
                    }
                    if (registered && accounts.contains(owner)) {
                        entry.getKey().onEvent(event instanceof List ? (T) new ArrayList<>((List<?>) event) : event);
                    }
                }
            });
        }
    }
}
