/*
 * Checks the main activity that startMain launches: it has an action bar, a drawer layout and a
 * bottom navigation with three items, and selecting each item makes the nav host's primary
 * fragment the matching class. A second test uses reflection to match every field of each nested
 * type in AppResources against the same-named field of R, which must hold the same int value. It
 * then requires more than 300 such matches.
 */
package com.calderix.sinograms

import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import com.calderix.sinograms.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsWithToolbarDrawerAndThreeTabs() {
        val activity = startMain()
        assertNotNull(activity.supportActionBar)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout) != null)
        assertEquals(3, activity.bottomNavigation.menu.size())
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val shown = mapOf(
            R.id.navigation_instructions to InstructionsFragment::class.java,
            R.id.navigation_settings to SettingsFragment::class.java,
            R.id.navigation_characters to CharactersFragment::class.java,
        )
        for ((item, fragment) in shown) {
            activity.bottomNavigation.selectedItemId = item
            idle()
            // The !! throws if no fragment is primary after the switch, so a blank host fails here
            // rather than passing.
            assertEquals(fragment, host.childFragmentManager.primaryNavigationFragment!!.javaClass)
        }
    }

    /** public.xml pins each shipped resource to its AppResources id (anim cannot be: aapt v1 puts attr first). */
    @Test
    fun appResourcesAgreeWithR() {
        var compared = 0
        for (type in AppResources::class.java.classes) {
            // The fields of R.styleable include int arrays, which getInt cannot read.
            if (type.simpleName in setOf("anim", "attr", "styleable")) continue
            // A type with no nested class of the same name in R is skipped, as is any field R
            // lacks (next loop), so only names both share are compared.
            val r = R::class.java.classes.firstOrNull { it.simpleName == type.simpleName } ?: continue
            for (field in type.fields) {
                val shipped = try { r.getField(field.name) } catch (e: NoSuchFieldException) { continue }
                assertEquals("${type.simpleName}.${field.name}", field.getInt(null), shipped.getInt(null))
                compared++
            }
        }
        // Without this floor, a run where nothing matched would pass vacuously.
        assertTrue(compared > 300)
    }
}
