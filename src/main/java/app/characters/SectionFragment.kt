/*
 * Shows a bottom sheet of five filter tabs above a list of the selected tab's entries, and stores
 * the chosen tab in PreferencesStore. onCreateView inflates the layout, builds and restores the
 * tabs, and sets currentView, progressBar and navigationView. onViewCreated then sizes the sheet,
 * sets up the list and starts the first load, so it depends on those fields being set. Every load
 * goes through applyFilter, which shows the progress bar and queues loadFilters.
 */
package app.characters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppUtils
import app.prefs.PreferencesStore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.calderix.sinograms.R
import com.calderix.sinograms.ui.characters.CharactersFragment
import app.dispatch.DispatchRunnable

/**
 * Single bottom sheet for choosing the characters filter. The companion instance is set in
 * onCreateView and cleared when that sheet's view is destroyed.
 */
class SectionFragment : BottomSheetDialogFragment() {
    companion object {
        @JvmField
        var instance: SectionFragment? = null
    }

    lateinit var currentView: View
    lateinit var navigationView: TabLayout
    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    var filterAdapter: ListAdapter? = null
    var headerDecoration: StickyHeaderDecoration? = null
    @JvmField
    var headerView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The behavior belongs to the sheet container, which is the parent of this fragment's root
        // view; peekHeight is in pixels, so 512 dp is converted first.
        val bottomSheetBehavior = BottomSheetBehavior.from(requireView().parent as View)
        bottomSheetBehavior.peekHeight =
            AppUtils.dpToPx(requireContext(), 512.0f).toInt()

        dialog?.window?.navigationBarColor = Color.TRANSPARENT
        dialog?.window?.statusBarColor = AppUtils.getColorCompat(R.color.accent_200)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
            dismiss()
        }

        // If arguments are missing or the "clear" key is absent, this gives false, so the clear
        // button keeps its visibility from the layout.
        if (arguments?.getBoolean("clear") == true) {
            view.findViewById<MaterialButton>(R.id.clear_filter).apply {
                visibility = View.VISIBLE
                text = PreferencesStore.instance.charactersFilterText
                setOnClickListener {
                    // The null selection goes to CharactersFragment.instance; if that instance is
                    // null nothing is called, but the sheet still closes.
                    CharactersFragment.instance?.setSelectedCharacter(null, true)
                    dismiss()
                }
            }
        }

        recyclerView = view.findViewById(R.id.list_filters)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(ColorDrawable(AppUtils.getColorCompat(R.color.separator)))
            })
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.HORIZONTAL
            ).apply {
                setDrawable(ColorDrawable(AppUtils.getColorCompat(R.color.separator)))
            })

        // This first load uses whichever tab onCreateView left selected, because restoring that
        // tab did not fire the listener.
        applyFilter(navigationView.selectedTabPosition)
    }

    /**
     * The tab is saved before loading, unless a choice is active: charactersFilter then keeps the
     * chosen entry's type, which the next start restores with charactersFilterText.
     */
    fun applyFilter(filter: Int) {
        PreferencesStore.instance.apply {
            if (charactersFilterText.isEmpty()) charactersFilter = filter
        }.save()
        progressBar.visibility = View.VISIBLE
        // post puts loadFilters on the view's message queue, so it runs after this call returns
        // and the visible progress bar can be drawn first.
        currentView.post(::loadFilters)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The identity check means that when an older sheet is destroyed after a newer one has
        // taken over instance, the newer sheet's reference is kept.
        if (instance === this) instance = null
    }

    /** Fills the list with the selected tab's entries. */
    fun loadFilters() = DispatchRunnable(DispatchRunnable.REATTACH_RECYCLER, this).run()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        instance = this
        currentView = inflater.inflate(R.layout.fragment_characters_filter_list_dialog, container, false)

        progressBar = currentView.findViewById(R.id.progress_bar)
        navigationView = currentView.findViewById(R.id.filter_nav_view)
        // The add order fixes positions 0 to 4, and these positions are the values applyFilter
        // stores in charactersFilter.
        navigationView.addTab(
            navigationView.newTab().apply {
                text = getString(R.string.filterRadical)
            },
        )
        navigationView.addTab(
            navigationView.newTab().apply {
                text = getString(R.string.filterStroke)
            },
        )
        navigationView.addTab(
            navigationView.newTab().apply {
                text = getString(R.string.filterLetter)
            },
        )
        navigationView.addTab(
            navigationView.newTab().apply {
                text = getString(R.string.filterSyllable)
            },
        )
        navigationView.addTab(
            navigationView.newTab().apply {
                text = getString(R.string.filterLevel)
            },
        )
        // A saved value outside 0 until tabCount gives null; for example 2 selects the third tab,
        // while 7 passes null. The listener is not added yet, so this triggers no applyFilter.
        navigationView.selectTab(
            PreferencesStore.instance.charactersFilter.takeIf {
                it >= 0 && it < navigationView.tabCount
            }?.let {
                navigationView.getTabAt(it)
            },
        )
        navigationView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                applyFilter(navigationView.selectedTabPosition)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Reselecting the current tab does nothing, so only a change of tab reloads the list.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        return currentView
    }
}
