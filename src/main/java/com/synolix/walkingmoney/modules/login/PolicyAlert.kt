/*
 * Policy dialog that back and outside taps cannot close; only the agree button does. It first
 * stores MMKV_HAS_AGREED_POLICY, which MainActivityTest shows keeps later launches from showing
 * the dialog again.
 */
package com.synolix.walkingmoney.modules.login

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.synolix.walkingmoney.R
import com.synolix.walkingmoney.common.view.BaseAlert
import com.tencent.mmkv.MMKV

class PolicyAlert(context: Context) : BaseAlert(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_policy)
        // Only agreeing closes it.
        setCancelable(false)
        findViewById<Button>(R.id.agreeButton).setOnClickListener {
            // Stored before dismiss, so anything run on dismissal already sees the flag.
            MMKV.defaultMMKV().putBoolean("MMKV_HAS_AGREED_POLICY", true)
            dismiss()
        }
    }
}
