/*
 * Reuses ConfirmUserInfoFragment unchanged; only the factory differs, so this form never starts
 * with a prefilled e-mail.
 */
package com.renrafen.vending.ui.fragment

/** The same form as ConfirmUserInfoFragment, opened from the profile to change the e-mail. */
class ChangeEmailEditProfileFragment : ConfirmUserInfoFragment() {

    interface EmailConfirmListener : ConfirmUserInfoFragment.EmailConfirmListener

    companion object {
        /**
         * Passes a null e-mail to the shared builder, which leaves the e-mail field empty.
         */
        @JvmStatic
        fun newInstance(userId: String, fromEditProfile: Boolean): ChangeEmailEditProfileFragment =
            withArguments(ChangeEmailEditProfileFragment(), userId, fromEditProfile, null)
    }
}
