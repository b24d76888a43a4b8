/*
 * Builds a dialog that cannot be cancelled and routes taps on its open, reject and close controls
 * to Runnables the caller assigns. Its labels are set from StringDecryptor output. It matches the
 * other dialog in this package except for the layout returned by getLayoutId, which initView
 * searches for the same view ids.
 */
package com.syvetor.yyw.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog2
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.reporting.R

class DrawOverlayDialog(context: Context) : AnimationDialog2(context) {
    
    /**
     * Each handler reads its property at tap time, so the caller may assign or replace an action
     * while the dialog is showing. A null action ignores the tap.
     */
    var rejectAction: Runnable? = null
    var openAction: Runnable? = null
    var closeAction: Runnable? = null

    override fun initView() {
        // With cancel disabled, the back key and outside touches leave the dialog open.
        setCancelable(false)
        findViewById<View>(R.id.tv_open).setOnClickListener {
            openAction?.run()
        }
        findViewById<View>(R.id.tv_reject).setOnClickListener {
            rejectAction?.run()
        }
        findViewById<View>(R.id.iv_close).setOnClickListener {
            closeAction?.run()
        }
        
        // Texts are stored encrypted
        findViewById<TextView>(R.id.tv_title)?.text = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.tv_content)?.text = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.tv_open)?.text = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.tv_reject)?.text = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        
    }

    override fun getLayoutId(): Int {
        return R.layout.hh_yyw_dialog_draw_overlay_layout
    }

}
