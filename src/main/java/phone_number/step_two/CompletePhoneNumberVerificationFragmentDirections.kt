/*
 * Builds navigation directions whose only action, completeProfile, takes no arguments.
 */
package phone_number.step_two

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gartenix.coven.R

class CompletePhoneNumberVerificationFragmentDirections private constructor() {
  companion object {
    /**
     * With no arguments, ActionOnlyNavDirections carries just the action id to
     * NavController.navigate.
     */
    public fun completeProfile(): NavDirections =
        ActionOnlyNavDirections(R.id.completeProfile)
  }
}
