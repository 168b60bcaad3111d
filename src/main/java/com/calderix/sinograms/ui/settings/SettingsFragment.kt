/*
 * Builds the settings screen as a RecyclerView of WordChip rows, where title-only chips start
 * sections and the other chips pair a MenuAction with an icon, text and color. onCreateView locks
 * the drawer, hides other fragments' tab layouts, and sets the toolbar title. It then either
 * returns the view cached by the last instance or inflates a new one, adds dividers, and calls
 * buildItems. buildItems needs recyclerView and rootView4 set first, and it swaps in a new adapter
 * and sticky header decoration each time it runs. The options menu opens the system app-details
 * page.
 */
package com.calderix.sinograms.ui.settings

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.characters.StickyHeaderDecoration
import app.message.SettingsMenuAdapter
import app.prefs.AppUtils
import app.prefs.MenuAction
import app.prefs.PreferencesStore
import app.prefs.TitledFragment
import com.calderix.sinograms.MainActivity
import com.calderix.sinograms.R
import com.calderix.sinograms.WordChip
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import androidx.recyclerview.widget.DividerItemDecoration

class SettingsFragment: TitledFragment() {

    var recyclerView: RecyclerView? = null
    /**
     * Replaced on every buildItems call, and the sticky decoration is built against this current
     * adapter.
     */
    var adapter2: SettingsMenuAdapter? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Builds a package: Uri from the running MainActivity's package name, so
        // MainActivity.instance must be non-null here.
        if (item.itemId == R.id.action_app_settings) {
            val appSettingsIntent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            appSettingsIntent.data = Uri.fromParts("package", MainActivity.instance!!.packageName, null)
            startActivity(appSettingsIntent)
        }
        return true
    }

    /**
     * The inflated fragment_settings view, which a later SettingsFragment can return instead of
     * inflating again (see onCreateView).
     */
    var rootView4: View? = null
    /**
     * Captured when the fragment is constructed, and onCreateView compares it with the current
     * mode to decide whether the cached view can be reused.
     */
    val initialDarkTheme: Boolean = AppUtils.isDarkMode()

    /**
     * The three theme fields stay null below Android 10 (API 29), where buildItems skips the
     * appearance section.
     */
    var systemThemeItem: WordChip? = null
    var lightThemeItem: WordChip? = null
    var darkThemeItem: WordChip? = null
    var languageItem: WordChip? = null

    /**
     * List order is display order. Requires MainActivity.instance, rootView4 and recyclerView to
     * be non-null, because each is dereferenced with !!.
     */
    fun buildItems() {

        val items: ArrayList<WordChip> = ArrayList()

        val ctx = MainActivity.instance!!

        val title1 = ctx.getString(R.string.settingsMessageTitle)
        val item1 = WordChip(title1)
        items.add(item1)

        val item2 = WordChip(MenuAction.SendMessage, R.drawable.message,
            ctx.getString(R.string.settingsSendMessage), R.color.writing)
        items.add(item2)

        val item3 = WordChip(MenuAction.SendMail, R.drawable.mail,
            ctx.getString(R.string.settingsSendMail), R.color.writing)
        items.add(item3)

        // The appearance section with its three theme choices is only added on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val title3 = ctx.getString(R.string.settingsAppearance)
            val item7 = WordChip(title3)
            items.add(item7)

            systemThemeItem = WordChip(
                MenuAction.ThemeSystem, R.drawable.theme_system,
                ctx.getString(R.string.settingsSystem), R.color.redText).apply {
                checked = true
            }

            lightThemeItem = WordChip(
                MenuAction.ThemeLight, R.drawable.theme_light,
                ctx.getString(R.string.settingsAppearanceLight), R.color.yellow).apply {
                checked = true
            }

            darkThemeItem = WordChip(
                MenuAction.ThemeDark, R.drawable.theme_dark,
                ctx.getString(R.string.settingsAppearanceDark), R.color.grayText).apply {
                checked = true
            }
            // All three theme chips are checked, and enabled marks the stored choice: for example,
            // settingsTheme 2 leaves only darkThemeItem enabled, and a value outside 0..2 leaves
            // all three disabled.
            systemThemeItem!!.enabled = false
            lightThemeItem!!.enabled = false
            darkThemeItem!!.enabled = false

            when(PreferencesStore.instance.settingsTheme) {
                0 -> systemThemeItem!!.enabled = true
                1 -> lightThemeItem!!.enabled = true
                2 -> darkThemeItem!!.enabled = true
            }

            items.add(systemThemeItem!!)
            items.add(lightThemeItem!!)
            items.add(darkThemeItem!!)
        }

        val title5 = ctx.getString(R.string.settingsLanguage)
        val item5 = WordChip(title5)
        items.add(item5)

        languageItem = WordChip(
            MenuAction.Language, R.drawable.item_language,
            ctx.getString(R.string.settingsSystem), R.color.accent_200)
        // Index 0, or any unmatched value, keeps the settingsSystem label from the constructor;
        // other indexes show the language's own name, for example 3 shows 汉语.
        when(PreferencesStore.instance.settingsLanguage) {
            0 -> languageItem!!.text = ctx.getString(R.string.settingsSystem)
            1 -> languageItem!!.text = "English" //english - english
            2 -> languageItem!!.text = "Français" //french - français
            3 -> languageItem!!.text = "汉语" //chinese - 汉语
            4 -> languageItem!!.text = "Español" //spanish - español
            5 -> languageItem!!.text = "Italiano" //italian - italiano
            6 -> languageItem!!.text = "Deutsch" //german - deutsch
            7 -> languageItem!!.text = "Русский язык" //Russian - русский язык
            8 -> languageItem!!.text = "ภาษาไทย" //Thai - ภาษาไทย
            9 -> languageItem!!.text = "Tiếng Việt" //Viet Nam - Tiếng Việt
            10 -> languageItem!!.text = "한국어" //Korean - 한국어
            11 -> languageItem!!.text = "हिन्दी" //Hindi
            12 -> languageItem!!.text = "العربية" //Arabic
            13 -> languageItem!!.text = "日本語" //Japanese
            14 -> languageItem!!.text = "Bahasa Indonesia" //Indonesian
            15 -> languageItem!!.text = "Português" //Portuguese
        }
        items.add(languageItem!!)

        val title6 = ctx.getString(R.string.settingsSinogramsTitle)
        val item6 = WordChip(title6)
        items.add(item6)

        // flavor is the constant "google", so the when below picks settingsRateApp.
        val flavor = "google".lowercase()
        val rateTitle: String = when(flavor) {
            "amazon" -> ctx.getString(R.string.settingsRateAppAmazon)
            "google" -> ctx.getString(R.string.settingsRateApp)
            "huawei" -> ctx.getString(R.string.settingsRateAppGallery)
            "samsung" -> ctx.getString(R.string.settingsRateAppGalaxy)
            else -> ctx.getString(R.string.settingsRateApp)
        }
        val item8 = WordChip(MenuAction.RateApp, R.drawable.knownelements,
            rateTitle, ctx.getString(R.string.settingsRateAppDescription), R.color.green)
        items.add(item8)

        val item9 = WordChip(MenuAction.ShareApp, R.drawable.appshare,
            ctx.getString(R.string.settingsShareApp), R.color.green)
        items.add(item9)

        val item10 = WordChip(MenuAction.VisitWebsite, R.drawable.website,
            ctx.getString(R.string.settingsWebsite), ctx.getString(R.string.settingsWebsiteDescription), R.color.green)
        items.add(item10)

        val item11 = WordChip(MenuAction.Facebook, R.drawable.facebook,
            ctx.getString(R.string.settingsFacebook), R.color.green)
        items.add(item11)

        val item12 = WordChip(MenuAction.Instagram, R.drawable.instagram,
            ctx.getString(R.string.settingsInstagram), R.color.green)
        items.add(item12)

        val item13 = WordChip(MenuAction.Informations, R.drawable.icon,
            "", -1)
        items.add(item13)

        // The adapter gets this fragment and the root view along with the list.
        adapter2 = SettingsMenuAdapter(this, rootView4!!, items)
        recyclerView?.adapter = adapter2

        // A rebuild (theme, language) replaces the previous decoration, which holds the old adapter.
        stickyDecoration?.let { recyclerView?.removeItemDecoration(it) }
        val decoration = StickyHeaderDecoration(recyclerView!!, adapter2!!)
        recyclerView?.addItemDecoration(decoration)
        // Kept so the next buildItems call can remove this decoration before adding its own.
        stickyDecoration = decoration
    }

    /**
     * Only the sticky decoration is tracked, because the dividers are added once per inflate and
     * buildItems never touches them.
     */
    var stickyDecoration: StickyHeaderDecoration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val ctx = MainActivity.instance!!
        // The drawer stays locked closed while settings are shown.
        ctx.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        ctx.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        ctx.supportActionBar?.setDisplayShowTitleEnabled(false)

        setHasOptionsMenu(true)
        // Hides the tab layouts of the other fragments only if their instances exist.
        CharactersFragment.instance?.tabLayout?.visibility = View.GONE
        InstructionsFragment.instance?.tabLayout?.visibility = View.GONE

        // Any exception from prepareScreen, including a null MainActivity.instance, is swallowed
        // so the view is still built.
        try {
            MainActivity.instance!!
            MainActivity.prepareScreen()
        } catch (e: Exception) {
        }
        setToolbarTitle(ctx.getString(R.string.title_settings))
        // Reuse the previous view while the theme has not changed and the view is detached
        if (currentInstance != null) {
            if (AppUtils.isDarkMode() == currentInstance?.initialDarkTheme) {
                try {
                    val viewParent = currentInstance?.rootView4?.parent
                    if (viewParent == null)
                    {
                        currentInstance?.setToolbarTitle(ctx.getString(R.string.title_settings))
                        return currentInstance?.rootView4
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Set before inflating, so a later onCreateView can reuse this instance's view.
        currentInstance = this
        rootView4 = inflater.inflate(R.layout.fragment_settings, container, false)
        ctx.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Applied to the GridLayoutManager below, and neither orientation branch changes it.
        var spanCount = 1;
        if (AppUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            val screenWidthDp = rootView4!!.context.resources.configuration.screenWidthDp
            val screenHeightDp = rootView4!!.context.resources.configuration.screenHeightDp
        }
        else {
            val screenWidthDp = rootView4!!.context.resources.configuration.screenWidthDp
            val screenHeightDp = rootView4!!.context.resources.configuration.screenHeightDp
        }
        // Must be assigned before buildItems. The layoutManager cast below throws unless
        // fragment_settings sets a GridLayoutManager on this view.
        recyclerView = rootView4?.findViewById(R.id.recycler_view)
        // The vertical and horizontal dividers both use the separator color and are added once per
        // inflated view.
        val dividerItemDecoration = DividerItemDecoration(recyclerView?.context, RecyclerView.VERTICAL)
        dividerItemDecoration.setDrawable(ColorDrawable(AppUtils.getColorCompat(R.color.separator)))
        recyclerView?.addItemDecoration(dividerItemDecoration)

        val dividerItemDecoration2 = DividerItemDecoration(recyclerView?.context, RecyclerView.HORIZONTAL)
        dividerItemDecoration2.setDrawable(ColorDrawable(AppUtils.getColorCompat(R.color.separator)))
        recyclerView?.addItemDecoration(dividerItemDecoration2)

        (recyclerView?.layoutManager as GridLayoutManager).spanCount = spanCount
        buildItems()

        setHasOptionsMenu(true)
        return rootView4
    }

    /**
     * Clearing first removes any items already in the menu, so only settings_menu's entries show.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.settings_menu, menu)
    }

    /**
     * Shared by all SettingsFragment instances, it holds the last one that inflated a view, along
     * with that view and its theme flag.
     */
    companion object {
        @JvmField
        var currentInstance: SettingsFragment? = null
    }
}
