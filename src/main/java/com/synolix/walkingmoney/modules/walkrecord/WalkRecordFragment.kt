/*
 * Empty fragment subclass with no overrides.
 */
package com.synolix.walkingmoney.modules.walkrecord

import androidx.fragment.app.Fragment

class WalkRecordFragment : Fragment()
