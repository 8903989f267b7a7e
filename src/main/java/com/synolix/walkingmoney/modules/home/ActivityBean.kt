/*
 * One home cell: the id that tap handling keys on, its icon resource and a title that may change.
 */
package com.synolix.walkingmoney.modules.home

class ActivityBean(val activityId: Int, val drawableId: Int, var activityTitle: String)
