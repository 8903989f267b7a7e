/*
 * Event holding the tapped tab's position, 0 to 4 in MainActivityTest, delivered over EventBus.
 */
package com.synolix.walkingmoney.common

class MainTabChangeEvent(val index: Int)
