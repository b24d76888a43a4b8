/*
 * Lets a web component be told to turn its own back-press handling on or off.
 */
package com.syvetor.basis.componentprovider.web

interface WebBackHandler {
    fun enableOnBackPressed(enable: Boolean)
}
