/*
 * Shows a non-cancelable dialog whose paste button copies shareInfo to the clipboard as plain
 * text, calls openWXApp on WXManager.wxApi, runs the optional callback from setPasteButtonListener
 * and then dismisses; the close icon only dismisses.
 */
package com.synolix.walkingmoney.modules.home.alert

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.synolix.getmoney.wxapi.WXManager
import com.synolix.walkingmoney.R
import com.synolix.walkingmoney.common.view.BaseAlert

class WXShareAlert(context: Context, val shareInfo: String) : BaseAlert(context) {

    private var listener: (()->Unit) ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alert_wx_share)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps are ignored, so the close icon and the paste button are
        // the only ways to close the dialog.
        setCancelable(false)

        findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
            this.dismiss()
        }

        findViewById<Button>(R.id.pasteButton).setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("InviteContent", shareInfo)
            clipboard.setPrimaryClip(clip)
            WXManager.wxApi.openWXApp()
            // Runs after the clipboard write and the app launch; if no listener was set, nothing
            // is called.
            listener?.invoke()
            this.dismiss()
        }
    }

    fun setPasteButtonListener(listener: () -> Unit) {
        this.listener = listener
    }
}
