/*
 * Bare fragment without layout or logic.
 */
package com.synolix.walkingmoney.modules.tigermachine

import androidx.fragment.app.Fragment

class TigerMachineFragment : Fragment()
