/*
 * Finds Compose content inside a ComposeView by walking its semantics tree from the first
 * RootForTest child. It collects every node depth-first, reads their Text properties, and fires
 * the OnClick action of the nearest clickable node that holds a given text.
 */
package com.renrafen.vending.testutil

import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Reads and clicks Compose content through its semantics, without the ui-test artifacts. */
object ComposeNodes {
    private fun nodes(composeView: ViewGroup): List<SemanticsNode> {
        // Only direct children are checked; the first that implements RootForTest is used, and the
        // call errors if none does.
        val root = (0 until composeView.childCount).map { composeView.getChildAt(it) }
            .filterIsInstance<RootForTest>().firstOrNull() ?: error("no compose root in $composeView")
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        // The unmerged tree keeps each node's own text, so merged descendants still appear one by
        // one.
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @JvmStatic
    fun texts(composeView: ViewGroup): List<String> = nodes(composeView).flatMap { it.texts() }

    /** Clicks the nearest clickable node that holds [text] (itself or an ancestor). */
    @JvmStatic
    fun click(composeView: ViewGroup, text: String) {
        // first throws NoSuchElementException when no node shows text.
        var node: SemanticsNode? = nodes(composeView).first { text in it.texts() }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // node!! fails when neither the node nor any ancestor has an OnClick action.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
