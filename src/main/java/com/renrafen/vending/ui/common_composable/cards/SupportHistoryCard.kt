/*
 * Draws a flat card tinted with the primary colour, with the support-history title centred in a
 * 70dp row, and calls navigate when it is tapped.
 */
package com.renrafen.vending.ui.common_composable.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renrafen.vending.R

/**
 * The Material Card overload that takes onClick is marked experimental, so the opt-in is needed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SupportHistoryCard(navigate: () -> Unit) {
    // Keying remember on navigate keeps the same click lambda across recompositions and builds a
    // new one only when the caller passes a different navigate. The primary colour at 7% alpha,
    // with zero elevation, gives a light tint with no shadow.
    Card(
        onClick = remember(navigate) { { navigate() } },
        modifier = Modifier.clip(RoundedCornerShape(5.dp)),
        backgroundColor = colorResource(R.color.colorPrimary).copy(alpha = 0.07f),
        elevation = 0.dp
    ) {
        // The fixed 70dp height and full width make the card a uniform tap target, and both
        // alignments centre the single label.
        Row(
            modifier = Modifier
                .height(70.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(id = R.string.menu_item_support_history_title),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                color = colorResource(id = R.color.colorPrimary)
            )
        }
    }
}
