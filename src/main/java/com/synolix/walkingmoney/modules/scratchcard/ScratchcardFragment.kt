/*
 * Fragment with no content or behaviour of its own.
 */
package com.synolix.walkingmoney.modules.scratchcard

import androidx.fragment.app.Fragment

class ScratchcardFragment : Fragment()
