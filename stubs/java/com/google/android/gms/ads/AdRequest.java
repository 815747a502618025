// Stand-in for Google Mobile Ads (not served by any registry here): a request that every ad load carries.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public final class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * Answers a load on the main looper, as the SDK does: loaded while the device has a connected
     * network, failed with ERROR_CODE_NETWORK_ERROR otherwise.
     */
    void deliver(Context context, Runnable loaded, IntConsumer failed) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        post(() -> {
            if (online) {
                loaded.run();
            } else {
                failed.accept(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
