/*
 * Daily check-in flags from the user answer; HomeFragment adds the two to pick the cell title.
 */
package com.synolix.walkingmoney.common

class UserInfo(var dailycheckstatus: Int, var doubledailycheckstatus: Int)
