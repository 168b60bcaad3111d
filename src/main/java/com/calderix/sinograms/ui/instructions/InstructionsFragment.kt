/*
 * Shows stroke and stroke-order instructions as a grid with three tabs on the activity's shared
 * TabLayout. onCreateView returns the cached root view of the static instance when dark mode is
 * unchanged and that view is detached. Otherwise it inflates a new view, records screen size, adds
 * grid dividers and a span count, and posts a DispatchRunnable tagged SELECT_INSTRUCTION_TAB.
 * setupTabs rebuilds the tabs and restores the saved selection. showTab turns a row list of
 * instructionsArray into InstructionItems and installs a new adapter and sticky header decoration.
 */
package com.calderix.sinograms.ui.instructions

import app.characters.StickyHeaderDecoration
import app.characters.data.CharacterDefinition
import app.dispatch.DispatchRunnable
import app.prefs.AppUtils
import app.prefs.PreferencesStore
import app.prefs.TitledFragment
import app.ui.instructions.InstructionSpanSizeLookup
import app.ui.instructions.InstructionsAdapter
import app.ui.instructions.InstructionsTabListener

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Size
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
import helpers.InstructionType
import models.InstructionItem
import org.json.JSONObject

class InstructionsFragment : TitledFragment() {
    /**
     * Screen size in dp as if in portrait: onCreateView swaps screenWidthDp and screenHeightDp in
     * landscape, and updateSpanCount swaps them back.
     */
    var widthDp = 0
    var heightDp = 0
    var recyclerView: RecyclerView? = null
    var tabLayout: TabLayout? = null
    /**
     * Root view kept so a later fragment can return it from onCreateView through the companion
     * instance.
     */
    @JvmField var rootView3: View? = null
    /**
     * The rows of each tab: "#name" starts a header of that string; a row lists its example
     * characters, in the Strokes tab each followed by the 0-based index of the stroke it shows.
     */
    private var instructionsArray: MutableList<List<String?>>? = mutableListOf(
        ("#basicStrokes 一0 十1 八0 六0 我3 八1 #complexStrokes 日1 子0 字2 长2 区3 四3 小0 女0 发0 子1 我4 " +
            "心1 月1 认1 没4 风1 儿1 九1 马1 阳0 及1 专2 乃0 鼎5 凸3").split(" "),
        "#basicOrder 十 八人 三 好明 月同 日四 小 #complexOrder 六门 我发 这 区 凶 同".split(" "),
        "#difficult 九 乃 及 出 火 万 凸".split(" "))
    /**
     * Kept so setupTabs can remove it before adding a new one, so the shared TabLayout never holds
     * two of them.
     */
    private var tabListener: InstructionsTabListener? = null
    /**
     * Kept so showTab can remove the previous decoration before adding the next.
     */
    private var headerDecoration: StickyHeaderDecoration? = null
    /**
     * Dark mode at construction; a cached view is reused only while the current mode still matches
     * it.
     */
    private val modeAtCreate : kotlin.Boolean = AppUtils.isDarkMode()

    /**
     * Picks columns from the current width and height. A phone at 411x891 gets 1 and at 891x411
     * gets 2; a large screen gets 3 when wide and 2 when tall. recyclerView must already hold a
     * GridLayoutManager, or the cast throws.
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
        gridLayoutManager.spanCount = spanCount
        return spanCount
    }

    /**
     * The TabLayout belongs to the activity and is shared with CharactersFragment, so its tabs are
     * cleared and rebuilt on every call.
     */
    fun setupTabs() {
        MainActivity.instance!!.binding.contentBar.divider.visibility = View.GONE
        tabLayout = MainActivity.instance!!.binding.contentBar.tabLayout
        tabListener?.let { tabLayout!!.removeOnTabSelectedListener(it) }
        tabLayout?.removeAllTabs()
        tabLayout?.visibility = View.VISIBLE
        CharactersFragment.instance?.tabLayout?.visibility = View.GONE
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
        // Saved values 0, 1 and 2 follow the order the tabs were added; any other value leaves
        // the selection to the TabLayout.
        when (PreferencesStore.instance!!.instructionsSelection) {
            0 -> tabLayout?.selectTab(tabStroke)
            1 -> tabLayout?.selectTab(tabOrder)
            2 -> tabLayout?.selectTab(tabDifficult)
        }
        // The new listener is added only after the saved tab is selected, so restoring the
        // selection does not reach it.
        val tabListener = InstructionsTabListener(this)
        this.tabListener = tabListener
        tabLayout?.addOnTabSelectedListener(tabListener)
    }

    /**
     * Clearing the menu leaves this fragment with no option items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MainActivity.instance!!.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        MainActivity.instance!!.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        MainActivity.instance!!.supportActionBar?.setDisplayShowTitleEnabled(false)
        setToolbarTitle("")
        setHomeUp(false)
        updateActionBar()
        // Reuse needs a previous instance, an unchanged dark mode and a detached cached view. On
        // this path the old instance keeps its fields and instance is not reassigned. An attached
        // view or any exception falls through to a fresh inflate.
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
                    return instance?.rootView3
                }
            } catch (e: Exception) {
                // Fall back to building a new view
            }
        }
        // Set before inflating so later calls can reuse this fragment's view.
        instance = this
        rootView3 = inflater.inflate(R.layout.fragment_instructions, container, false)
        MainActivity.instance!!.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val fab = rootView3?.findViewById<FloatingActionButton>(R.id.fab)
        fab?.visibility = View.GONE

        // Stored portrait-first so updateSpanCount can read the current width and height whichever
        // orientation is active.
        val actualOrientation: Int = AppUtils.getOrientation()
        if (actualOrientation == Configuration.ORIENTATION_PORTRAIT) {
            widthDp = rootView3!!.context.resources.configuration.screenWidthDp
            heightDp =  rootView3!!.context.resources.configuration.screenHeightDp
        } else {
            heightDp = rootView3!!.context.resources.configuration.screenWidthDp
            widthDp =  rootView3!!.context.resources.configuration.screenHeightDp
        }
        recyclerView = rootView3?.findViewById(R.id.recycler_view)
        // A vertical and a horizontal divider in the separator color draw lines between cells in
        // both directions.
        var dividerItemDecoration = DividerItemDecoration(
            recyclerView?.context,
            DividerItemDecoration.VERTICAL
        )
        dividerItemDecoration.setDrawable(ColorDrawable(AppUtils.getColorCompat(R.color.separator)))
        recyclerView?.addItemDecoration(
            dividerItemDecoration
        )
        dividerItemDecoration = DividerItemDecoration(
            recyclerView?.context,
            DividerItemDecoration.HORIZONTAL
        )
        dividerItemDecoration.setDrawable(ColorDrawable(AppUtils.getColorCompat(R.color.separator)))
        recyclerView?.addItemDecoration(
            dividerItemDecoration
        )

        val gridLayoutManager = recyclerView?.layoutManager as GridLayoutManager
        gridLayoutManager.spanCount = updateSpanCount()

        gridLayoutManager.spanSizeLookup = InstructionSpanSizeLookup(this)

        // Posted so the work runs later on the view's queue, after this method has returned the
        // view.
        rootView3?.post(DispatchRunnable(DispatchRunnable.SELECT_INSTRUCTION_TAB, this))
        setHomeUp(false)
        updateActionBar()
        return rootView3
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows tab [tab] (0 strokes, 1 order, 2 difficult) of [view]: its rows from instructionsArray,
     * each with its example characters read from the database, under pinned headers.
     */
    fun showTab(view: View, tab: Int) {
        // Rows met before any header count into this throwaway item, which is never added to the
        // list.
        val items = ArrayList<InstructionItem>()
        var header = InstructionItem()
        // Looks up a string resource by its key; "#basicStrokes" becomes the key basicStrokes.
        val name = { key: String -> view.context.getString(view.resources.getIdentifier(key, "string", view.context.packageName)) }
        for (entry in instructionsArray!![tab].map { it!! }) {
            val item = InstructionItem()
            items.add(item)
            if (entry.startsWith("#")) {
                header = item.apply { isHeader = true; headerText = name(entry.drop(1)) }
                continue
            }
            // Each row adds one to the count of the header above it.
            header.headerCount++
            val found = entry.filter { !it.isDigit() }.map { MainActivity.instance.database.findCharacters(it.toString(), false)[0] }
            item.type = InstructionType.values()[tab]
            item.orderDefinitions = found.map { CharacterDefinition(it.character, JSONObject(it.jsonData)) }
            item.definition = item.orderDefinitions!![0]
            item.character = found[0].character
            item.pinyin = found[0].pinyin.replace("|", ", ")
            // The key counts non-header rows so far, including this one. In the Strokes tab "一0"
            // gives stroke1, and "日1", the seventh row, gives stroke7. The Difficult tab gets no
            // description.
            if (tab < 2) item.description = name((if (tab == 0) "stroke" else "rule") + items.count { !it.isHeader })
            if (tab != 0) continue
            // Reads only the last digit, so "鼎5" gives 5.
            item.strokeIndex = entry.last().digitToInt()
            // The lone stroke is moved so that the middle of its median sits in the middle of the box.
            val points = item.definition!!.strokes[item.strokeIndex].points
            // Example: x from 100 to 300 and y from 200 to 400 give centre (200, 300) and offset
            // (312, 88).
            item.strokeOffset = Size(512 - ((points.minOf { it.x } + points.maxOf { it.x }) / 2).toInt(),
                388 - ((points.minOf { it.y } + points.maxOf { it.y }) / 2).toInt())
        }
        adapter = InstructionsAdapter(this, view, items)
        recyclerView?.adapter = adapter
        // Removing the old decoration keeps tab switches from stacking decorations.
        headerDecoration?.let { recyclerView?.removeItemDecoration(it) }
        headerDecoration = StickyHeaderDecoration(recyclerView!!, adapter!!)
        recyclerView?.addItemDecoration(headerDecoration!!)
    }

    /**
     * Holds the fragment that last inflated a view, which onCreateView checks for reuse.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var instance: InstructionsFragment? = null
    }
}
