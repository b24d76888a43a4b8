// Stand-in for the ToBid-style SDK per-network error (not served): no network stands behind the plain SDK.
package com.syvetor.hhbt.sdk.base;

public class TBSyveTorAdapterError {
}
