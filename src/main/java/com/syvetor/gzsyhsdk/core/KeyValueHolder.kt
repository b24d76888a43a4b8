/*
 * Mutable holder of three nullable strings that all start as null.
 */
package com.syvetor.gzsyhsdk.core

class KeyValueHolder {
    var key: String? = null
    var value: String? = null
    var extra: String? = null
}
