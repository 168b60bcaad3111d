package com.calderix.sinograms

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.characters.SectionFragment
import app.characters.StickyHeaderDecoration
import app.prefs.PreferencesStore
import com.calderix.sinograms.ui.characters.CharactersFragment
import com.calderix.sinograms.ui.instructions.InstructionsFragment
import com.calderix.sinograms.ui.settings.SettingsFragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

/**
 * Base of the app's Robolectric tests. The app keeps its settings and its screens in statics that
 * outlive one test's activity, so each test puts them back to a first start afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class AppTest {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app as the launcher does and lets its posted work run. */
    fun startMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * Draws [list]'s pinned header while the row under the header's edge is being removed, as in
     * the removal animation: until the next layout that row has no adapter position.
     */
    fun drawWhileRemovingRowUnderHeader(list: RecyclerView) {
        val sticky = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<StickyHeaderDecoration>().single()
        val canvas = Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
        sticky.onDrawOver(canvas, list, RecyclerView.State())
        // The first row scrolled up to end half-way down the header, so that the next row is the one under the edge.
        list.scrollBy(0, list.getChildAt(0).bottom - sticky.headerHeight / 2)
        val under = (0 until list.childCount).map { list.getChildAt(it) }.first { it.bottom > sticky.headerHeight && it.top <= sticky.headerHeight }
        assertNotEquals(list.getChildAt(0), under)
        val position = list.getChildAdapterPosition(under)
        list.adapter!!.notifyItemRemoved(position)
        sticky.onDrawOver(canvas, list, RecyclerView.State())
        list.adapter!!.notifyItemInserted(position)
    }

    /** The settings as a test wants them before the app starts. */
    fun prefs(): PreferencesStore {
        if (!started) startMain()
        return PreferencesStore.instance
    }

    @After
    fun resetState() {
        CharactersFragment.instance = null
        InstructionsFragment.instance = null
        SettingsFragment.currentInstance = null
        SectionFragment.instance = null
        // This test's activities are not destroyed; AppCompat must not recreate them on a later theme change.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        delegates.isAccessible = true
        (delegates.get(null) as MutableCollection<*>).clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        if (!started) return
        FirebaseAnalytics.getInstance(MainActivity.instance).events.clear()
        val store = PreferencesStore.instance
        for (field in PreferencesStore::class.java.fields) {
            if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.set(store, when (field.type) {
                Boolean::class.javaPrimitiveType -> !field.name.startsWith("detailsShow") || field.name == "detailsShowTranslationDefinition"
                Int::class.javaPrimitiveType -> mapOf("charactersGroup" to 1, "drawingStrokeCount" to 10)[field.name] ?: 0
                else -> ""
            })
        }
        MainActivity.instance.applyLocale()
    }

    private val started get() = try {
        MainActivity.instance
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }
}
