/*
 * Callback for cell taps, given the tapped cell's activity id and its view.
 */
package com.synolix.walkingmoney.common

import android.view.View

interface OnItemClickListener {
    fun onClick(activityId: Int, itemView: View)
}
