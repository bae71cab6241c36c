/*
 * Shows the reports layout in an edge-to-edge window with a transparent status bar and offers its
 * spinner container as the loading view.
 */
package com.renrafen.vending.ui.reports

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import com.renrafen.vending.databinding.ActivityReportsBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReportsActivity : Hilt_ReportsActivity() {

    private lateinit var binding: ActivityReportsBinding

    /**
     * Depends on onCreate having set the lateinit binding; calls made before that throw.
     */
    override fun getLoadingView(): FrameLayout {
        return binding.spinnerContainer
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT
        // Content is laid out behind the status bar with stable insets, so the transparent bar
        // shows the layout beneath it.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        binding = ActivityReportsBinding.inflate(layoutInflater)

        setContentView(binding.root)

    }
}
