// Stand-in for the ad service's settings: ads are on unless the system property
// walkingmoney.ads is "off".
package com.synolix.walkingmoney.ad

object WPAdConfig {
    fun isAdEnabled() = System.getProperty("walkingmoney.ads", "on") != "off"
}
