/*
 * Shows the character list as a grid, with an app-bar tab pair (current view, favorites), a search
 * box and view filters (all, simplified, traditional). The chosen view and the selected header
 * character are stored in PreferencesStore and saved at once, and every change ends in
 * refreshList, which runs CharacterFilter over the adapter with the search text. One fragment is
 * kept in the companion `instance`: a new fragment reuses its views when the dark mode setting is
 * unchanged and its root is detached. MainActivity.instance must be set before any method here
 * runs.
 */
package com.calderix.sinograms.ui.characters

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.characters.CharacterFilter
import app.characters.CharacterListAdapter
import app.characters.CharactersClickListener
import app.characters.CharactersTabSelectedListener
import app.characters.NavigationBadgeUpdater
import app.characters.DefaultCharactersClickListener
import app.characters.FragmentRefreshRunnable
import app.characters.TabVisibilityRunnable
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import app.prefs.AppUtils
import app.prefs.PreferencesStore
import app.prefs.TitledFragment
import app.dispatch2.TaskRunnable
import app.view.tint
import models.CharacterEntry

class CharactersFragment : TitledFragment() {

    @JvmField
    var recyclerView: RecyclerView? = null
    var headerText: TextView? = null
    @JvmField
    var emptyFavoritesView: TextView? = null
    @JvmField
    var layoutNoResults: LinearLayout? = null
    @JvmField
    var clearFilterButton: MaterialButton? = null
    var rootView2: View? = null
    @JvmField
    var searchView: SearchView? = null
    var filterAllItem: MenuItem? = null
    var filterSimplifiedItem: MenuItem? = null
    var filterTraditionalItem: MenuItem? = null
    lateinit var floatingActionButton: FloatingActionButton
    lateinit var floatingActionButtonTop: FloatingActionButton
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    @JvmField
    var lastUpdateTime: Long = 0
    // Dark mode state when this fragment was created; a change forces a fresh view
    val initialDarkTheme = AppUtils.isDarkMode()
    @JvmField
    var tabLayout: TabLayout? = null
    @JvmField
    var characterAdapter: CharacterListAdapter? = null
    /**
     * Starts with no selection, RecyclerView.NO_POSITION.
     */
    @JvmField
    var selectedPosition: Int = RecyclerView.NO_POSITION
    var emptyView: View? = null
    /**
     * Built with a null search layout; setupTabs swaps it for one that has the layout.
     */
    var tabSelectedListener: TabLayout.OnTabSelectedListener = CharactersTabSelectedListener(this, null)

    /**
     * Handles only the three filter items: it greys all three, highlights the picked one, saves
     * its view code (0, 1 or 2) and refilters. The first tab is selected again after the refresh.
     * The first tab's text is reset for any item, and false is always returned, so the item is not
     * reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selectedTab = tabLayout?.getTabAt(0)

        if (item == filterAllItem || item == filterSimplifiedItem || item == filterTraditionalItem) {
            AppUtils.setMenuItemColor(AppUtils.getColorCompat(R.color.defaultText), filterAllItem!!)
            AppUtils.setMenuItemColor(AppUtils.getColorCompat(R.color.defaultText), filterSimplifiedItem!!)
            AppUtils.setMenuItemColor(AppUtils.getColorCompat(R.color.defaultText), filterTraditionalItem!!)

            AppUtils.setMenuItemColor(AppUtils.getColorCompat(R.color.accent_200), item)

            if (item == filterAllItem) {
                PreferencesStore.instance.charactersView = 0
            } else if (item == filterSimplifiedItem) {
                PreferencesStore.instance.charactersView = 1
            } else if (item == filterTraditionalItem) {
                PreferencesStore.instance.charactersView = 2
            }
            PreferencesStore.instance.save()

            refreshList(false)
            tabLayout?.selectTab(selectedTab)
        }

        val newTitle = updateTitle()
        selectedTab?.setText(newTitle)

        return false
    }

    /**
     * Swaps width and height in landscape. Example: width 600, height 1000 in portrait gives w <
     * h, so it starts at 4; 4*160 = 640 > 600 drops it to 3, and 480 fits. In landscape the swap
     * gives w = 1000, which starts at 6, and 960 fits. The result is applied to the grid and
     * returned.
     */
    fun updateSpanCount(): Int {
        var w = screenWidth
        var h = screenHeight

        if (AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            w = screenHeight
            h = screenWidth
        }

        var baseCount = if (w < h) 4 else 6

        // Each column needs at least 160 px, with no fewer than 2 columns
        while (baseCount * 160 > w) {
            baseCount--
        }
        if (baseCount < 2) {
            baseCount = 2
        }

        (recyclerView?.layoutManager as GridLayoutManager).spanCount = baseCount

        return baseCount
    }

    /**
     * Hides the search layout and rebuilds the app-bar tabs from empty. The old listener is
     * removed first, so it is not called while the tabs are removed and added again.
     */
    fun setupTabs() {
        val layoutSearch = MainActivity.instance!!.binding.appBar.searchLayout
        layoutSearch.visibility = View.GONE

        val tabs = MainActivity.instance!!.binding.appBar.tabLayout
        tabLayout = tabs
        tabs.removeOnTabSelectedListener(tabSelectedListener)
        tabLayout?.removeAllTabs()
        tabLayout?.visibility = View.VISIBLE

        val tab = tabLayout?.newTab()
        tabLayout?.addTab(tab!!)
        tab?.setText(updateTitle())

        val favoritesTab = tabLayout?.newTab()
        tabLayout?.addTab(favoritesTab!!)
        favoritesTab?.setText(MainActivity.instance!!.getString(R.string.tabFavorites))

        val layout: LinearLayout? = rootView2?.findViewById(R.id.searchview_layout)
        // Posted, so it runs after the new tabs are laid out.
        tabLayout?.post(TabVisibilityRunnable(this, tab, layout, favoritesTab))

        val listener = CharactersTabSelectedListener(this, layout)
        tabSelectedListener = listener
        tabLayout?.addOnTabSelectedListener(listener)
    }

    /**
     * Maps view codes 0–4 to their titles. Any other code keeps the generic characters title. The
     * result also becomes the toolbar title.
     */
    fun updateTitle(): String {
        var title = MainActivity.instance!!.resources.getString(R.string.title_characters)

        val view = PreferencesStore.instance.charactersView
        when (view) {
            0 -> {
                title = MainActivity.instance!!.resources.getString(R.string.allcharacters)
            }
            1 -> {
                title =
                    MainActivity.instance!!.resources.getString(R.string.simplifiedcharacters)
            }
            2 -> {
                title =
                    MainActivity.instance!!.resources.getString(R.string.traditionalcharacters)
            }
            3 -> {
                title =
                    MainActivity.instance!!.resources.getString(R.string.favoritecharacters)
            }
            4 -> {
                title =
                    MainActivity.instance!!.resources.getString(R.string.historycharacters)
            }
        }

        setToolbarTitle(title)

        return title
    }

    /**
     * Waits 250 ms on the window's decor view before the badge updater runs.
     */
    fun updateCountBadgeDelayed() {
        MainActivity.instance!!.window.decorView.postDelayed(NavigationBadgeUpdater(this, 0), 250L)
    }

    /**
     * When delay is true, it also jumps to the top and hides the scroll-to-top button. The list is
     * refiltered on every call with the current search text, and nothing is filtered if there is
     * no adapter yet.
     */
    fun refreshList(delay: Boolean) {
        if (delay) {
            recyclerView?.scrollToPosition(0)
            floatingActionButtonTop.visibility = View.GONE
        }

        recyclerView?.invalidateItemDecorations()

        val listAdapter = characterAdapter
        if (listAdapter != null) {
            val myFilter: Filter = CharacterFilter(listAdapter)
            myFilter.filter(searchView?.query.toString())
        }
    }

    /**
     * Setting the query with submit set to false clears the search without firing a query submit.
     * A non-null header becomes the adapter's selection and is saved as the filter text, and the
     * main button turns red. Null clears both and restores the accent tint. refreshList(true) then
     * scrolls back to the top.
     */
    fun setSelectedCharacter(header: CharacterEntry?, refresh: Boolean) {
        if (refresh) {
            searchView?.setQuery("", false)
        }

        if (header != null) {
            characterAdapter?.headerSelection = header
            PreferencesStore.instance.charactersFilterText = header.text
            floatingActionButton.backgroundTintList =
                ColorStateList.valueOf(AppUtils.getColorCompat(R.color.redText))
        } else {
            characterAdapter?.headerSelection = null
            PreferencesStore.instance.charactersFilterText = ""
            floatingActionButton.backgroundTintList = ColorStateList.valueOf(
                AppUtils.getColorCompat(
                    R.color.accent_200
                )
            )
        }

        PreferencesStore.instance.save()

        refreshList(true)
    }

    /** Readies the layout before the list loads: the tabs in the app bar. */
    fun prepareLayout() = setupTabs()

    /** After a language change: the search hint and the list's texts. */
    fun reload() {
        updateSearchHint()
        refreshList(false)
    }

    /**
     * The hint only gets the search title prefix on large screens. It does nothing before the
     * search view exists.
     */
    fun updateSearchHint() {
        if (searchView != null) {
            var searchHint = ""
            if (AppUtils.isLargeScreen()) {
                searchHint = MainActivity.instance!!.getString(R.string.search_title) + " - "
            }

            searchHint += "字, zì, zi4, 6 (" + MainActivity.instance!!.getString(R.string.stroke) + "), t4 (" + MainActivity.instance!!.getString(R.string.tone) + ")"

            searchView!!.setQueryHint(searchHint)
        }
    }

    /**
     * Only views 0–2 have a filter item to highlight. For views 3 and 4, no item is coloured.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menu.clear()
        menuInflater.inflate(R.menu.characters_menu, menu)

        var activeMenuItem: MenuItem? = null
        filterAllItem = menu.findItem(R.id.filter_all)
        filterSimplifiedItem = menu.findItem(R.id.filter_simplified)
        filterTraditionalItem = menu.findItem(R.id.filter_traditional)

        val view = PreferencesStore.instance.charactersView
        when (view) {
            0 -> {
                activeMenuItem = filterAllItem
            }
            1 -> {
                activeMenuItem = filterSimplifiedItem
            }
            2 -> {
                activeMenuItem = filterTraditionalItem
            }
        }

        if (activeMenuItem != null) {
            AppUtils.setMenuItemColor(
                AppUtils.getColorCompat(
                    R.color.accent_200
                ), activeMenuItem
            )
        }

        updateTitle()
        menu.tint()
    }

    /**
     * Sets up the action bar and unlocked drawer first, on both paths.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        MainActivity.instance!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        MainActivity.instance!!.supportActionBar?.setDisplayShowTitleEnabled(false)

        MainActivity.instance!!.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        setToolbarTitle("")
        setHasOptionsMenu(true)

        // Any earlier instance gets a delayed badge refresh, even when its views are not reused.
        if (instance != null) {
            instance!!.updateCountBadgeDelayed()
            val current = instance
            // Reuse the earlier views while the dark mode setting is unchanged and they are detached
            if (current != null && current.initialDarkTheme == AppUtils.isDarkMode()) {
                try {
                    // A root that still has a parent is attached elsewhere, so it cannot be
                    // returned again.
                    if (instance?.rootView2?.parent == null) {
                        characterAdapter = instance?.characterAdapter
                        recyclerView = instance?.recyclerView
                        searchView = instance?.searchView
                        layoutNoResults = instance?.layoutNoResults
                        clearFilterButton = instance?.clearFilterButton

                        tabLayout = instance?.tabLayout
                        tabLayout?.visibility = View.VISIBLE

                        InstructionsFragment.instance?.tabLayout?.visibility = View.GONE

                        instance?.rootView2?.post(FragmentRefreshRunnable(0))

                        return instance?.rootView2
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        // Only a freshly inflated fragment becomes the shared instance.
        instance = this

        rootView2 = layoutInflater.inflate(R.layout.fragment_characters, viewGroup, false)
        floatingActionButton = rootView2!!.findViewById(R.id.fab)
        floatingActionButton.setOnClickListener(CharactersClickListener(this, 0))
        floatingActionButtonTop = rootView2!!.findViewById(R.id.fab_start)
        floatingActionButtonTop.setOnClickListener(CharactersClickListener(this, 1))
        emptyFavoritesView = rootView2!!.findViewById(R.id.empty_favorites)
        layoutNoResults = rootView2!!.findViewById(R.id.layout_no_results)
        clearFilterButton = rootView2!!.findViewById(R.id.clear_filter)
        clearFilterButton?.setOnClickListener(DefaultCharactersClickListener())

        // Deferred to the root's message queue, and only when a container was passed in.
        viewGroup?.let { rootView2?.post(TaskRunnable(this, 1, it)) }

        return rootView2!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    /**
     * The fragment that inflated the current views, read by the listeners and by later fragments
     * that reuse its views.
     */
    companion object {
        @JvmField
        var instance: CharactersFragment? = null
    }
}
