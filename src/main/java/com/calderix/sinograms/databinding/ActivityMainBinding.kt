/*
 * Holds the main layout's views, each looked up once by id. The drawer root comes first, then the
 * app bar and content containers, each wrapped in a nested binding that finds its own children
 * inside that container.
 */
package com.calderix.sinograms.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.calderix.sinograms.R
import com.google.android.material.tabs.TabLayout

/**
 * View binding of activity_main and its two included bars. No binding generator runs in this
 * build, so it is written out here.
 */
class ActivityMainBinding(val root: DrawerLayout) {
    /**
     * The lookups run while the object is built, so the root must already hold both included bars.
     * A missing id fails at once here.
     */
    val appBar = AppBarMainBinding(root.findViewById(R.id.app_bar_main))
    val contentBar = ContentMainBinding(root.findViewById(R.id.container_main))

    class AppBarMainBinding(val root: View) {
        val toolbar: Toolbar = root.findViewById(R.id.toolbar)
        val searchLayout: LinearLayout = root.findViewById(R.id.navigation_layout)
        val tabLayout: TabLayout = root.findViewById(R.id.characters_nav_view)
    }

    class ContentMainBinding(val root: View) {
        val divider: View = root.findViewById(R.id.sepatatorLeft)
        val tabLayout: TabLayout = root.findViewById(R.id.instructions_nav_view)
    }

    companion object {
        /**
         * Inflates with no parent, so the caller must attach root itself, for example with
         * setContentView.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null) as DrawerLayout)
    }
}
