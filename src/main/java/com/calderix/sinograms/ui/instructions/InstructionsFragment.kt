package com.calderix.sinograms.ui.instructions

import app.dispatch.DispatchRunnable
import app.prefs.AppUtils
import app.prefs.PreferencesStore
import app.prefs.TitledFragment
import app.ui.instructions.InstructionSpanSizeLookup
import app.ui.instructions.InstructionsTabListener

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.characters.CharactersFragment

class InstructionsFragment : TitledFragment() {
    var widthDp = 0
    var heightDp = 0
    var recyclerView: RecyclerView? = null
    private var tabLayout: TabLayout? = null
    private var rootView3: View? = null
    private var instructionsArray: MutableList<List<String?>>? = null
    private val modeAtCreate : kotlin.Boolean = AppUtils.isDarkMode()

    /**
     * widthDp and heightDp are stored in portrait terms, so in landscape they are swapped back to
     * the real axes. With 400x800 stored, a small screen gets 1 column in portrait and 2 in
     * landscape; a large screen gets 2 and 3.
     */
    fun updateSpanCount(): Int {
        var widthDpTemp = widthDp
        var heightDpTemp = heightDp
        if (AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            widthDpTemp = heightDp
            heightDpTemp = widthDp
        }
        var spanCount = 2
        if (AppUtils.isLargeScreen()) {
            if (widthDpTemp >= heightDpTemp) spanCount = 3
        } else if (widthDpTemp < heightDpTemp) spanCount = 1
        val gridLayoutManager = recyclerView?.layoutManager as GridLayoutManager
        gridLayoutManager.z1(spanCount)
        return spanCount
    }

    fun setupTabs() {
        MainActivity.instance!!.binding.contentBar.divider.visibility = View.GONE
        tabLayout = MainActivity.instance!!.binding.contentBar.tabLayout
        // The shared tab bar keeps listeners between visits, so the listener registered last time
        // is removed before the tabs are rebuilt.
        tabLayout!!.d0!!.remove(adapter)
        tabLayout?.removeAllTabs()
        tabLayout?.visibility = View.VISIBLE
        val tabStroke = tabLayout?.newTab()
        tabLayout?.addTab(tabStroke!!)
        tabStroke?.text = MainActivity.instance!!.getString(R.string.filterStroke)
        val tabOrder = tabLayout?.newTab()
        tabLayout?.addTab(tabOrder!!)
        tabOrder?.text = MainActivity.instance!!.getString(R.string.filterOrder)
        var tabDifficult: TabLayout.Tab? = null
        if (tabLayout != null) tabDifficult = tabLayout!!.newTab()
        tabLayout?.addTab(tabDifficult!!)
        tabDifficult?.text = MainActivity.instance!!.getString(R.string.difficult)
        // filterTab values 0, 1 and 2 follow the order the tabs were added; any other value leaves
        // the selection to the TabLayout.
        when (PreferencesStore.instance!!.filterTab) {
            0 -> tabLayout?.selectTab(tabStroke)
            1 -> tabLayout?.selectTab(tabOrder)
            2 -> tabLayout?.selectTab(tabDifficult)
        }
        val tabListener = InstructionsTabListener(this)
        adapter = tabListener
        val selectedListeners = tabLayout?.d0
        // The contains check keeps a listener from being registered twice.
        if (selectedListeners != null && !selectedListeners.contains(tabListener)) {
            selectedListeners.add(tabListener)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears every item, so this screen shows no options menu.
        menu.clear()
    }

    override fun v(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        MainActivity.instance!!.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        MainActivity.instance!!.k()?.n(false)
        MainActivity.instance!!.k()?.o(false)
        setActionBarTitle("")
        setHomeUp(false)
        updateActionBar()
        // The cached view is reused only if the dark mode setting has not changed since it was
        // built; otherwise its colors would be stale.
        if (instance != null && AppUtils.isDarkMode() == instance!!.modeAtCreate) {
            try {
                val parent: ViewParent? = if (instance != null && instance!!.rootView3 != null) {
                    instance!!.rootView3!!.parent
                } else {
                    null
                }
                // Reuse the cached view while it is not attached anywhere
                if (parent == null) {
                    tabLayout = instance?.tabLayout
                    tabLayout?.visibility = View.VISIBLE
                    CharactersFragment.instance?.tabLayout?.visibility = View.GONE
                    instance?.setupTabs()
                    // The tab bar is shared, so the tabs are rebuilt even when the cached view is
                    // returned.
                    return instance?.rootView3
                }
            } catch (e: Exception) {
                // Fall back to building a new view
            }
        }
        // instance is replaced only when a new view is built here.
        instance = this
        rootView3 = inflater.inflate(R.layout.fragment_instructions, container, false)
        MainActivity.instance!!.k()?.n(false)
        val fab = rootView3?.findViewById<FloatingActionButton>(R.id.fab)
        fab?.visibility = View.GONE

        val actualOrientation: Int = AppUtils.getOrientation()
        // Width always holds the portrait width, whatever the current orientation.
        if (actualOrientation == Configuration.ORIENTATION_PORTRAIT) {
            widthDp = rootView3!!.context.resources.configuration.screenWidthDp
            heightDp =  rootView3!!.context.resources.configuration.screenHeightDp
        } else {
            heightDp = rootView3!!.context.resources.configuration.screenWidthDp
            widthDp =  rootView3!!.context.resources.configuration.screenHeightDp
        }
        recyclerView = rootView3?.findViewById(R.id.recycler_view)
        // One vertical and one horizontal divider together draw grid lines between the cells.
        var dividerItemDecoration = DividerItemDecoration(
            recyclerView?.context,
            DividerItemDecoration.VERTICAL
        )
        dividerItemDecoration.a = ColorDrawable(AppUtils.getColorCompat(R.color.separator))
        recyclerView?.i(
            dividerItemDecoration
        )
        dividerItemDecoration = DividerItemDecoration(
            recyclerView?.context,
            DividerItemDecoration.HORIZONTAL
        )
        dividerItemDecoration.a = ColorDrawable(AppUtils.getColorCompat(R.color.separator))
        recyclerView?.i(
            dividerItemDecoration
        )

        val gridLayoutManager = recyclerView?.layoutManager as GridLayoutManager
        gridLayoutManager.z1(updateSpanCount())

        gridLayoutManager.a0 = InstructionSpanSizeLookup(this)

        // Runs once the view's message queue is ready, after this method has returned.
        rootView3?.post(DispatchRunnable(8, this))
        setHomeUp(false)
        updateActionBar()
        return rootView3
    }

    override fun x() {
        W = true
    }

    companion object {
        /**
         * Keeps the fragment and its view alive between visits so they can be reused.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: InstructionsFragment? = null
    }
}
