/*
 * Tests the Settings screen of MainActivity: theme rows, the language dialog, store, share and
 * social links, mail and message rows, the app-details menu and the information row. openSettings
 * starts the app, moves the clock on and selects Settings; row finds the adapter position of a
 * MenuAction among the WordChip items, scrolls there and runs 100 ms of main-looper time so that
 * row is bound; tap clicks its cell and idles; started takes the next started Intent from the
 * activity's shadow. Most checks compare that Intent's action and data.
 */
package com.calderix.sinograms

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import app.message.MenuViewHolder
import app.message.SettingsMenuAdapter
import app.prefs.MenuAction
import com.calderix.sinograms.ui.settings.MessageActivity
import com.calderix.sinograms.ui.settings.MessagePopupActivity
import com.calderix.sinograms.ui.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class SettingsTest : AppTest() {
    private lateinit var activity: MainActivity

    /** Starts the app and selects the Settings item of the bottom bar. */
    private fun openSettings() {
        activity = startMain()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.bottomNavigation.selectedItemId = R.id.navigation_settings
        idle()
    }

    /** The shown row of the item of this kind, scrolled into view. */
    private fun row(kind: MenuAction): MenuViewHolder {
        val list = SettingsFragment.currentInstance!!.recyclerView!!
        // Each item is cast to WordChip; a kind not present gives -1, and the lookup below then
        // returns null and the cast throws.
        val position = (list.adapter as SettingsMenuAdapter).items.indexOfFirst { (it as WordChip).kind == kind }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position) as MenuViewHolder
    }

    private fun tap(kind: MenuAction) {
        row(kind).cellLayout.performClick()
        idle()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees a new one; the non-null
     * return type makes a call throw when nothing was started.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    private fun ticked(kind: MenuAction) = row(kind).checkedImage.visibility == View.VISIBLE

    @Test
    fun themeRowsSaveTheModeAndMoveTheTick() {
        openSettings()
        drawWhileRemovingRowUnderHeader(SettingsFragment.currentInstance!!.recyclerView!!)
        assertTrue(ticked(MenuAction.ThemeSystem))
        // Each triple is the row, the stored settingsTheme value and the night mode it sets; the
        // order dark, light, system ends back on the start state.
        val modes = listOf(
            Triple(MenuAction.ThemeDark, 2, AppCompatDelegate.MODE_NIGHT_YES),
            Triple(MenuAction.ThemeLight, 1, AppCompatDelegate.MODE_NIGHT_NO),
            Triple(MenuAction.ThemeSystem, 0, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
        )
        for ((kind, saved, mode) in modes) {
            tap(kind)
            assertEquals(saved, prefs().settingsTheme)
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
            // After every tap exactly the tapped row is ticked; the message names the pair on
            // failure.
            for ((other, _, _) in modes) assertEquals("$kind: $other", other == kind, ticked(other))
        }
    }

    @Test
    fun languageDialogSwitchesTheAppToFrench() {
        openSettings()
        tap(MenuAction.Language)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Sixteen choices with French at index 2; picking it stores 2 and relabels the bottom bar,
        // titles, headers and rows at once.
        assertEquals(16, dialog.listView.adapter.count)
        assertEquals("Français", dialog.listView.adapter.getItem(2).toString())
        dialog.listView.performItemClick(null, 2, 2L)
        idle()

        assertEquals(2, prefs().settingsLanguage)
        val menu = activity.bottomNavigation.menu
        assertEquals("Caractères", menu.findItem(R.id.navigation_characters).title.toString())
        assertEquals("Réglages", menu.findItem(R.id.navigation_settings).title.toString())
        assertEquals("Réglages", activity.charactersSettings.titleSettings.text.toString())
        assertEquals("Groupes", activity.charactersSettings.titleGroup.text.toString())
        assertEquals("Réglages", activity.titleView.text.toString())
        // Headers are WordChip items flagged isHeader; their titles must include the translated
        // section names.
        val headers = (SettingsFragment.currentInstance!!.recyclerView!!.adapter as SettingsMenuAdapter).items
            .map { it as WordChip }.filter { it.isHeader }.map { it.title }
        assertTrue(headers.toString(), "Apparence" in headers && "Langue" in headers)
        assertEquals("Français", row(MenuAction.Language).titleText.text.toString())
        assertEquals("Envoyer un message", row(MenuAction.SendMessage).titleText.text.toString())

        // Back to the system language (English here): the first choice is now labelled in French.
        tap(MenuAction.Language)
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Réglage du système", again.listView.adapter.getItem(0).toString())
        again.listView.performItemClick(null, 0, 0L)
        idle()
        assertEquals(0, prefs().settingsLanguage)
        assertEquals("Characters", activity.bottomNavigation.menu.findItem(R.id.navigation_characters).title.toString())
        assertEquals("Settings", activity.titleView.text.toString())
        // The row now shows the English label of the system default choice.
        assertEquals("System default", row(MenuAction.Language).titleText.text.toString())
    }

    @Test
    fun storeShareAndSocialRowsOpenTheirPages() {
        openSettings()
        tap(MenuAction.RateApp)
        // Rating first tries a market: URI with the package id.
        assertEquals(Uri.parse("market://details?id=com.calderix.sinograms"), started().data)
        tap(MenuAction.ShareApp)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only getParcelableExtra is deprecated in newer API levels.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text is the store's web page for the app.
        assertEquals("https://play.google.com/store/apps/details?id=com.calderix.sinograms",
            share.getStringExtra(Intent.EXTRA_TEXT))
        val pages = mapOf(
            MenuAction.VisitWebsite to "https://www.calderix.com",
            MenuAction.Facebook to "https://www.facebook.com/calderix.official",
            MenuAction.Instagram to "https://www.instagram.com/calderix_official/",
        )
        // Each website and social row opens a VIEW intent for its page.
        for ((kind, url) in pages) {
            tap(kind)
            val intent = started()
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Uri.parse(url), intent.data)
        }

        // Without a store app the market: intent fails and the store's web page opens instead.
        val web = Uri.parse("https://play.google.com/store/apps/details?id=com.calderix.sinograms")
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves; only the web page is given a resolving activity, so only the market:
        // start fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        tap(MenuAction.RateApp)
        assertEquals(web, started().data)
    }

    @Test
    fun sendMailOpensANewMailWithVersionAndDevice() {
        openSettings()
        tap(MenuAction.SendMail)
        // The device name is looked up on another thread, which then posts the mail to the main looper.
        var mail: Intent? = null
        // Up to 100 rounds of 50 ms, about 5 s, idling each time so the posted start can run.
        for (i in 0 until 100) {
            idle()
            mail = shadowOf(activity).nextStartedActivity
            if (mail != null) break
            Thread.sleep(50)
        }
        assertNotNull(mail)
        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        // No recipient is filled in; the subject is the app name.
        assertNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body opens with two blank lines, then the app name and version on one line, and must
        // end with a non-empty line.
        assertTrue(text, text.startsWith("\n\n" + activity.getString(R.string.app_name) + " " + activity.versionName + "\n"))
        assertTrue(text, text.substringAfterLast("\n").isNotEmpty())
    }

    @Test
    fun sendMessageOpensTheMessageForm() {
        openSettings()
        tap(MenuAction.SendMessage)
        assertEquals(MessageActivity::class.java.name, started().component!!.className)
        // A large screen gets the popup form.
        RuntimeEnvironment.setQualifiers("+large")
        tap(MenuAction.SendMessage)
        assertEquals(MessagePopupActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun menuOpensTheAppDetails() {
        openSettings()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.menu.performIdentifierAction(R.id.action_app_settings, 0))
        val intent = started()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data URI names this app's package.
        assertEquals(Uri.parse("package:com.calderix.sinograms"), intent.data)
    }

    @Test
    fun informationRowShowsVersionAndOpensTheSources() {
        openSettings()
        val info = row(MenuAction.Informations)
        // This row shows its info layout and hides the cell, so its buttons are clicked directly
        // instead of through tap.
        assertEquals(View.VISIBLE, info.infoLayout.visibility)
        assertEquals(View.GONE, info.cellLayout.visibility)
        assertTrue(activity.versionName.isNotEmpty())
        assertEquals(activity.versionName, info.versionView.text.toString())
        val sources = mapOf(
            info.cedictButton to "https://cc-cedict.org/wiki/",
            info.cfdictButton to "https://chine.in/mandarin/dictionnaire/CFDICT/",
            info.unihanButton to "https://www.unicode.org/charts/unihan.html",
            info.xinhuaButton to "https://en.wikipedia.org/wiki/Xinhua_Zidian",
            info.hyzdButton to "https://en.wikipedia.org/wiki/Hanyu_Da_Zidian",
        )
        // Each source button opens its page; only the intent data is compared.
        for ((button, url) in sources) {
            button.performClick()
            assertEquals(Uri.parse(url), started().data)
        }
    }
}
