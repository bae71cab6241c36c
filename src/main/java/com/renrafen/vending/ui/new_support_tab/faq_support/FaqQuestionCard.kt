package com.renrafen.vending.ui.new_support_tab.faq_support

import androidx.compose.runtime.Composable
import com.renrafen.vending.ui.new_support_tab.all_arguments.AllArgumentTutorialCard
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel

/** The FAQ list: the same tappable column of titles as the tutorials page. */
@Composable
fun FaqQuestionCard(
    tutorialModel: TutorialListModel,
    onClick: (TutorialListModel.TutorialModel?) -> Unit
) = AllArgumentTutorialCard(tutorialModel, onClick)
