// Stand-in for Tencent GDT DownAPPConfirmPolicy (not served).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
