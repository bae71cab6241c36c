package login_activity

import android.content.Intent
import com.renrafen.vending.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginActivityLaunchTest {

    @Test
    fun launcherIntentStartsLoginActivity() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent(launch)).setup().get()
        assertNotNull(activity.findViewById(R.id.fragment_container))
    }
}
