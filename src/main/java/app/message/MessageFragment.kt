/*
 * Shows a form for sending an email address and a message, plus a TabLayout with three tabs, and
 * posts the form through a request queue. onCreateView inflates the layout, installs the toolbar
 * as the action bar, prefills the email from PreferencesStore and turns on the options menu, which
 * onCreateOptionsMenu fills with the send action. Choosing that action makes onOptionsItemSelected
 * read both fields and pass them to sendMessage. sendMessage checks them, saves the email and
 * queues a MessageSender holding a prepared POST connection. currentView is set only in
 * onCreateView and read by the other methods, so they rely on it having run first.
 */
package app.message

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.characters.NavigationClickListener
import app.metrics.RequestQueue
import app.prefs.AppUtils
import app.prefs.HostActivity
import app.prefs.PreferencesStore
import app.prefs.TitledFragment
import app.view.tint
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.calderix.sinograms.AppResources
import com.calderix.sinograms.MainActivity
import java.net.HttpURLConnection
import java.net.URL

class MessageFragment : TitledFragment() {

    lateinit var toolbar: Toolbar
    lateinit var progressBar: ProgressBar
    lateinit var tabLayout: TabLayout
    private lateinit var activity: HostActivity
    lateinit var currentView: View

    private fun sendMessage(email: String, message: String) {
        if (email.trim().isNotEmpty() && message.trim().isNotEmpty()) {
            val emailTrimmed = email.trim()
            // The trimmed email is what gets checked, saved and sent.
            val correctEmail = !TextUtils.isEmpty(emailTrimmed) && Patterns.EMAIL_ADDRESS.matcher(emailTrimmed).matches()
            if (correctEmail) {
                val mailInfo = PreferencesStore.instance
                mailInfo.messageEmail = emailTrimmed
                // The email is saved before the request is built or queued, so the next visit
                // prefills it even if sending later fails.
                mailInfo.save()
                // The system property sinograms.feedback.url points the form at another server (tests: a local one).
                val request = URL(System.getProperty("sinograms.feedback.url", "https://www.message-service.example/wcf/messages/sendmessage"))
                // The connection is wrapped so Firebase Performance records the request. The cast
                // throws a ClassCastException if the URL does not give an HttpURLConnection.
                val connection: HttpURLConnection = FirebasePerfUrlConnection.instrument(request.openConnection()) as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "text/plain")
                connection.setRequestProperty("Accept", "application/json")
                // doOutput allows a request body to be written on this connection.
                connection.doOutput = true
                // A new queue is built for each send from the application context.
                // MainActivity.instance must be non-null here, or the !! throws.
                val queue = RequestQueue(MainActivity.instance!!.applicationContext)
                queue.add(MessageSender(emailTrimmed, message, this, connection))
            } else {
                AppUtils.showSnackbar(currentView, MainActivity.instance!!.getString(AppResources.string.sendMessageEmailNotValid))
            }
        } else {
            AppUtils.showSnackbar(currentView, MainActivity.instance!!.getString(AppResources.string.sendMessageEmpty))
        }
    }

    /**
     * Every item, known or not, returns true, so it counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            AppResources.id.action_send_message -> {
                val emailView = currentView.findViewById<EditText>(AppResources.id.entryEmail)
                val messageView = currentView.findViewById<EditText>(AppResources.id.entryMessage)
                val email = emailView.text.toString()
                val message = messageView.text.toString()
                sendMessage(email, message)
            }
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added earlier by others, so only message_menu's items are
        // shown before tinting.
        menu.clear()
        inflater.inflate(AppResources.menu.message_menu, menu)
        menu.tint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(AppResources.layout.fragment_message, container, false)
        currentView = view

        // The host must be a HostActivity, or this cast throws.
        activity = requireActivity() as HostActivity
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        activity.setSupportActionBar(view.findViewById(AppResources.id.toolbar))
        toolbar = view.findViewById(AppResources.id.toolbar)
        toolbar.title = this.requireContext().resources.getString(AppResources.string.settingsSendMessage)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.title = toolbar.title
        toolbar.setNavigationIcon(AppResources.drawable.ic_close)
        toolbar.setNavigationOnClickListener(NavigationClickListener(3, this))
        progressBar = currentView.findViewById<View>(AppResources.id.progress_bar) as ProgressBar
        val entryEmail = currentView.findViewById<EditText>(AppResources.id.entryEmail)
        entryEmail.setText(PreferencesStore.instance.messageEmail, TextView.BufferType.EDITABLE)
        // With a saved email, focus starts on the message field so the user can type the message
        // at once. Otherwise it starts on the email field.
        if (PreferencesStore.instance.messageEmail.trim().isEmpty()) {
            entryEmail.requestFocus()
        } else {
            val entryMessage = currentView.findViewById<TextView>(AppResources.id.entryMessage)
            entryMessage.requestFocus()
        }
        // Three tabs are added each time the view is created, and each label is set after its tab
        // is added.
        tabLayout = currentView.findViewById(AppResources.id.mood_nav_view)
        var tab: TabLayout.Tab
        tab = tabLayout.newTab()
        tabLayout.addTab(tab)
        tab.text = "\uD83D\uDE42"
        tab = tabLayout.newTab()
        tabLayout.addTab(tab)
        tab.text = "\uD83D\uDE10"
        tab = tabLayout.newTab()
        tabLayout.addTab(tab)
        tab.text = "\uD83D\uDE41"
        // Without this, the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment, so there would be no send action.
        setHasOptionsMenu(true)
        return view
    }
}
