/*
 * Shared Dialog base for the app's alerts, such as PolicyAlert.
 */
package com.synolix.walkingmoney.common.view

import android.app.Dialog
import android.content.Context

open class BaseAlert(context: Context) : Dialog(context)
