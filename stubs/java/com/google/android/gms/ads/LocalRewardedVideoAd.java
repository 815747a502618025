// Stand-in for Google Mobile Ads (not served by any registry here): a loaded rewarded video, when shown, reports opened, the reward, then closed; once destroyed it reports nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

final class LocalRewardedVideoAd implements RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    LocalRewardedVideoAd(Context context) {
        this.context = context;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        request.deliver(context, () -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }, errorCode -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        // No video plays, and every callback, the reward included, fires at once in one
        // main-looper post. The Mobile Ads SDK calls them as the video plays and is closed.
        AdRequest.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoAdClosed();
        });
    }

    @Override
    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
