/*
 * Hosts the call-a-friend navigation flow and picks its first screen from an intent extra. Callers
 * build the launching intent with getNavigationIntent, which stores the action under ACTION_TYPE.
 * On creation the activity draws edge to edge, inflates its layout, overwrites a stored
 * preference, and then builds the navigation graph from the extra.
 */
package com.renrafen.vending.ui.callfriend

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.navigation.fragment.NavHostFragment
import com.renrafen.vending.R
import com.renrafen.vending.databinding.ActivityCallfriendBinding
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic

@AndroidEntryPoint
class CallfriendActivity : Hilt_CallfriendActivity(){
    companion object {
        private const val TAG = "CallfriendActivity"
        const val ACTION_TYPE: String = "ACTION_TYPE"
        const val SEND_CODE: String = "SEND_CODE"
        const val REDEEM_CODE: String = "REDEEM_CODE"
        /**
         * JvmStatic lets Java callers use this as a static method on the class.
         */
        @JvmStatic
        fun getNavigationIntent(act: Activity, action: String): Intent {
            val i = Intent(act, CallfriendActivity::class.java)
            i.putExtra(ACTION_TYPE, action)
            return i
        }

    }

    private lateinit var binding: ActivityCallfriendBinding

    /**
     * Lazy so the lookup runs only after setContentView has added the container. The cast fails if
     * that container holds a different fragment type.
     */
    private val navHostFragment by lazy { supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is configured for edge-to-edge drawing before
        // the activity's content is set up.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        binding = ActivityCallfriendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs on every creation, including recreation after a configuration change, replacing
        // whatever value was saved under this key.
        SharedPreferenceManager.get().save("BLE_NAME_FOR_PP", "")
        handleIntentNavigation(intent)
    }

    private fun handleIntentNavigation(intent: Intent) {
        val navController = navHostFragment.navController
        val callfriendNavGraph =
            navHostFragment.navController.navInflater.inflate(R.navigation.callfriend_nav)
        val actionType = intent.getStringExtra(ACTION_TYPE)
        // equals on a nullable String returns false for null, so a missing extra, REDEEM_CODE, or
        // any other value keeps the graph's own start destination.
        if (actionType.equals(SEND_CODE)) {
            callfriendNavGraph.apply {
                setStartDestination(R.id.callfriend_send_code_destination)
            }
        }
        // The start destination must be changed before this assignment, because setting the graph
        // navigates to its start destination.
        navController.graph = callfriendNavGraph

    }
}
