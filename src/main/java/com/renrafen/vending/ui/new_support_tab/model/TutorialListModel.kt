package com.renrafen.vending.ui.new_support_tab.model

import java.io.Serializable

/** The tutorials a support page lists; passed between the support screens as a navigation argument. */
data class TutorialListModel(val tutorialList: List<TutorialModel>) : Serializable {

    /** tutorialType picks the page a tap opens (GIFT_CARD, FAQ, STARS...). */
    data class TutorialModel(
        val tutorialType: String?,
        val tutorialTitle: String?,
        val tutorialAnswer: String? = null
    ) : Serializable
}
