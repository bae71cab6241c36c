package com.renrafen.vending.ui.onboarding

import com.renrafen.vending.ui.activity.BaseActivity

/** Host of the onboarding screens (wallet creation), opened once the e-mail is confirmed. */
class OnboardingActivity : BaseActivity()
