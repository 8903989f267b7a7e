/*
 * Base screen for the app. Subclasses colour the status bar by overriding a hook that onCreate
 * calls, and the update dialog opens the stored download address.
 */
package com.synolix.walkingmoney

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity() {

    /**
     * Read only when the update button is tapped, so setApkDownloadUrl must run before that tap.
     */
    private var apkDownloadUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor()
    }

    open fun setStatusBarColor() {
    }

    fun setApkDownloadUrl(url: String) {
        apkDownloadUrl = url
    }

    /**
     * Status 2 is a forced update: the dialog can't be dismissed, and stays after its update button.
     */
    fun newUpdateFragmentDialog(content: String, status: Int) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("发现新版本")
            .setMessage(content)
            .setCancelable(status != 2)
            .setPositiveButton("立即更新", null)
            .show()
        // The listener is set on the shown button rather than through the builder, so a tap does
        // not close the dialog by itself. With status 2 the dialog stays open after opening the
        // address.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkDownloadUrl)))
            if (status != 2) dialog.dismiss()
        }
    }
}
