// Stand-in for the ToBid-style SDK reward info (not served): handed over with the reward, carries nothing.
package com.syvetor.hhbt.sdk.reward;

public class TBSyveTorRewardInfo {
}
