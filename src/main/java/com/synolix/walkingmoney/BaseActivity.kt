package com.synolix.walkingmoney

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity() {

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
     * Status 2 is a forced update: the dialog can only be left through its update button.
     */
    fun newUpDateFragmentDailog(content: String, status: Int) {
        AlertDialog.Builder(this)
            .setTitle("发现新版本")
            .setMessage(content)
            .setCancelable(status != 2)
            .setPositiveButton("立即更新") { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkDownloadUrl)))
            }
            .show()
    }
}
