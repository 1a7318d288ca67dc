// Stand-in for the mobile ads service's reward (see MobileAds); the app reads none of its members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
