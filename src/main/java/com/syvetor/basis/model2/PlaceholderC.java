package com.syvetor.basis.model2;

/**
 * 空实现的占位类.
 */
public class PlaceholderC {
}
