package com.renrafen.vending.ui.update_user_pin_code

import com.renrafen.vending.ui.activity.BaseActivity

/**
 * The screen where the user sets a new PIN. The login starts it with "disableBackNavigation" (a
 * custom PIN is needed, for result 1) or with "FROM_SECURITY" and the "userInfo" bundle (prefix,
 * phoneNumber, maskedMail, smsMessage) after a new PIN was sent by e-mail.
 */
class UpdateUserPinActivity : BaseActivity()
