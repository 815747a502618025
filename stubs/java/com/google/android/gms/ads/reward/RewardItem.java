// Stand-in for Google Mobile Ads (not served by any registry here): the reward a watched video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
