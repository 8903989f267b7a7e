/*
 * Fragment with no layout or behaviour of its own.
 */
package com.synolix.walkingmoney.modules

import androidx.fragment.app.Fragment

class ActivityFragment : Fragment()
