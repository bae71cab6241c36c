/*
 * Hosts the Edenred screens by loading the edenred_nav navigation graph into the
 * fragment_container host and starting it at edenRedServiceFragment. It also hands the base
 * overlay class its spinner container to use as the loading view. The window is made edge-to-edge
 * with a transparent status bar, so screens in this graph draw behind the system bars.
 */
package com.renrafen.vending.ui.eden_red

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.navigation.fragment.NavHostFragment
import com.renrafen.vending.R
import com.renrafen.vending.databinding.ActivityEdenredBinding
import com.renrafen.vending.ui.activity.BaseOverlayActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EdenredActivity : BaseOverlayActivity() {

    private lateinit var binding: ActivityEdenredBinding
    /**
     * Lazy, because the NavHostFragment exists only after setContentView inflates
     * fragment_container, so it must not be read before onCreate reaches that point.
     */
    private val navHostFragment: NavHostFragment by lazy {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
    }
    /**
     * binding is lateinit, so a call before onCreate has inflated the layout throws
     * UninitializedPropertyAccessException.
     */
    override fun getLoadingView(): FrameLayout {
        return binding.spinnerContainer
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        window.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        binding = ActivityEdenredBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navGraph = navHostFragment.navController.navInflater.inflate(R.navigation.edenred_nav)
        val navController = navHostFragment.navController
        // The start destination is set before the graph is assigned, because assigning
        // navController.graph navigates to the start destination at once.
        navGraph.setStartDestination(R.id.edenRedServiceFragment)
        navController.graph = navGraph
    }

}
