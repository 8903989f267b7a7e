/*
 * Requests missing runtime permissions for an activity and starts analytics. A true result means a
 * request with code 1000 is pending, and its answer arrives in the activity's
 * onRequestPermissionsResult. False means nothing is missing, so the caller may start analytics at
 * once, as MainActivityTest expects.
 */
package com.synolix.walkingmoney.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionManager {

    /** The runtime permissions that the manifest declares. */
    private val PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)

    /** Asks for the permissions not yet granted; false when none is missing. */
    fun tryToRequestPermission(activity: Activity): Boolean {
        val missing = PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            return false
        }
        // Only the missing permissions are requested, and the activity's result handler must match
        // code 1000.
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1000)
        return true
    }

    fun initUM() {
        AppAnalytics.start()
    }
}
