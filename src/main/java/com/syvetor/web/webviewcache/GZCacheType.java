package com.syvetor.web.webviewcache;

/**
 * Cache mode a web request asks for in its header, sent as the ordinal.
 */
enum GZCacheType {
    NORMAL,
    GZ_REVIEW_FORCE
}
