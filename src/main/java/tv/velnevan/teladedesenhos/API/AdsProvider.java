package tv.velnevan.teladedesenhos.API;

import ads.AdsSdk;

/**
 * Hands out the ads SDK that IServerApi holds.
 */
public class AdsProvider {
    public static AdsSdk create() {
        return new AdsSdk() {
        };
    }
}
