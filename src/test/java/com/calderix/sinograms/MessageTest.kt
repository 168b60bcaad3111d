/*
 * Tests the feedback form: refused input shows a snackbar and leaves the form open, while valid
 * input is posted to a local FeedbackServer and the form then closes. openForm starts MainActivity
 * once per test and builds MessageActivity with Robolectric; send fills both fields and runs the
 * toolbar's send action; snackbar and waitFor read the result, the latter polling because part of
 * the sending runs off the main thread.
 */
package com.calderix.sinograms

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calderix.sinograms.ui.settings.MessageActivity
import com.google.android.material.tabs.TabLayout
import feedback.FeedbackServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MessageTest : AppTest() {
    private lateinit var main: MainActivity

    /** Opens the feedback form as the Settings row does. */
    private fun openForm(): MessageActivity {
        // Only the first call starts the main activity; later forms in the same test reuse it.
        if (!::main.isInitialized) main = startMain()
        val form = Robolectric.buildActivity(MessageActivity::class.java, Intent(main, MessageActivity::class.java)).setup().get()
        idle()
        return form
    }

    private fun send(form: MessageActivity, email: String, message: String) {
        form.findViewById<EditText>(R.id.entryEmail).setText(email)
        form.findViewById<EditText>(R.id.entryMessage).setText(message)
        // The send item must be handled, or the assertion fails here instead of the form quietly
        // doing nothing.
        assertTrue(form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_send_message, 0))
        idle()
    }

    /** The text of the snackbar shown last, or null. */
    private fun snackbar(form: MessageActivity): String? {
        val texts = ArrayList<String>()
        // Depth-first over the whole window, so the last match is the snackbar text found last in
        // tree order; null if there is none.
        fun walk(view: View) {
            if (view is TextView && view.id == com.google.android.material.R.id.snackbar_text) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(form.window.decorView)
        return texts.lastOrNull()
    }

    /** Idles the main looper until [done] holds (the device lookup and the POST run on other threads). */
    private fun waitFor(done: () -> Boolean) {
        // At most 200 rounds of 50 ms, about 10 s, before giving up.
        for (i in 0 until 200) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun emptyFieldsAndBadEmailAreRefused() {
        val form = openForm()
        // Each case is ((email, message), expected text): blank-only fields count as empty, and
        // addresses without "@" or without a dot after it are refused.
        val refused = listOf(
            "" to "" to R.string.sendMessageEmpty,
            "user@example.com" to "   " to R.string.sendMessageEmpty,
            "  " to "Hello" to R.string.sendMessageEmpty,
            "user@example" to "Hello" to R.string.sendMessageEmailNotValid,
            "user.example.com" to "Hello" to R.string.sendMessageEmailNotValid,
        )
        for ((fields, text) in refused) {
            send(form, fields.first, fields.second)
            assertEquals(fields.toString(), form.getString(text), snackbar(form))
        }
        // A refused send stores no e-mail.
        assertEquals("", prefs().messageEmail)
        assertFalse(form.isFinishing)
    }

    @Test
    fun validMessageIsPostedThenTheFormCloses() {
        val server = FeedbackServer()
        server.start(0)
        // The app reads the server address from this property; finally clears it and stops the
        // server so later tests are unaffected.
        System.setProperty("sinograms.feedback.url", server.url())
        try {
            val form = openForm()
            assertTrue(form.findViewById<EditText>(R.id.entryEmail).hasFocus())
            form.findViewById<TabLayout>(R.id.mood_nav_view).getTabAt(2)!!.select()
            send(form, "user@example.com", "  Great app\nThanks ")
            // The e-mail is already saved right after the send action, before waiting for the
            // post.
            assertEquals("user@example.com", prefs().messageEmail)

            waitFor { form.getString(R.string.sendMessageSent) == snackbar(form) }
            assertEquals(1, server.messages.size)
            val sent = server.messages[0]
            assertEquals(setOf("userMail", "message", "program", "smiley", "version", "device", "platform"), sent.keys)
            assertEquals("user@example.com", sent["userMail"])
            // Leading and trailing blanks are trimmed; the inner line break stays.
            assertEquals("Great app\nThanks", sent["message"])
            assertEquals("sinograms", sent["program"])
            // The third mood tab, index 2, arrives as the number 2.0.
            assertEquals(2.0, sent["smiley"])
            assertEquals(main.versionName, sent["version"])
            assertTrue((sent["device"] as String).isNotEmpty())
            assertEquals("Android", sent["platform"])
            // The form stays open after the sent message and finishes within one more second of
            // main-looper time.
            assertFalse(form.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(form.isFinishing)

            // The next form starts with the saved e-mail and the cursor in the message.
            val next = openForm()
            assertEquals("user@example.com", next.findViewById<EditText>(R.id.entryEmail).text.toString())
            assertTrue(next.findViewById<EditText>(R.id.entryMessage).hasFocus())
        } finally {
            System.clearProperty("sinograms.feedback.url")
            server.stop()
        }
    }
}
