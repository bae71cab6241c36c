/*
 * Renders the tutorials in list order as a vertically scrolling column of full-width cards, spaced
 * 10 dp apart. Each card's click passes its own tutorial to the caller, who decides where to
 * navigate. A null title shows as empty text. Cards have no elevation and use the primary colour
 * at 7% alpha as background, with the title in full primary colour.
 */
package com.renrafen.vending.ui.new_support_tab.all_arguments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrafen.vending.R
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel

/** A column with one tappable card per tutorial, showing its title; a tap hands the tutorial to onClick. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AllArgumentTutorialCard(
    list: TutorialListModel,
    onClick: (TutorialListModel.TutorialModel?) -> Unit
) {
    // The column scrolls by itself, so placing it inside another vertical scroll without a bounded
    // height fails.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // An empty list draws an empty column; the cards are recomposed from the list each time it
        // changes.
        list.tutorialList.forEach { tutorial ->
            Card(
                onClick = { onClick(tutorial) },
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = colorResource(R.color.colorPrimary).copy(alpha = 0.07f),
                elevation = 0.dp
            ) {
                Text(
                    text = tutorial.tutorialTitle.orEmpty(),
                    modifier = Modifier.padding(16.dp),
                    fontSize = 17.sp,
                    color = colorResource(R.color.colorPrimary)
                )
            }
        }
    }
}
