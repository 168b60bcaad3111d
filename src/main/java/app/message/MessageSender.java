package app.message;

import app.characters.DispatchRunnable;
import app.prefs.AppConstants;
import app.prefs.AppUtils;

import app.collections.j_2;

import E3.b_2;

import P3.f_2;

import android.view.View;

import com.calderix.sinograms.MainActivity;

import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import app.metrics.c8;

import p3.k_2;

import r5.d_2;

import v3.a_2;

/**
 * Callback holding what one send needs. a() builds the JSON body on the calling thread, then hands
 * the connection and body to a new thread.
 */
public final class MessageSender implements b_2 {

    public final HttpURLConnection $connection;

    public final MessageFragment $fragment;

    public final String $message;

    public final String $userMail;

    public MessageSender(String userMail, String message, MessageFragment fragment, HttpURLConnection httpURLConnection) {
        this.$userMail = userMail;
        this.$message = message;
        this.$fragment = fragment;
        this.$connection = httpURLConnection;
    }

    @Override
    public final void a(c8 c) {
        String userMail = this.$userMail;
        String message = this.$message;
        MessageFragment fragment = this.$fragment;
        j_2.e("this$0", fragment);
        HttpURLConnection httpURLConnection = this.$connection;
        // Device falls back to the field s, then to an empty string, so the message always gets a
        // non-null device.
        String rawDevice = c.s();
        if (rawDevice == null) {
            rawDevice = (String) c.s;
        }
        String device = rawDevice == null ? "" : rawDevice;
        AppConstants appConstants = AppConstants.INSTANCE;
        // Trimmed before sanitizing, so surrounding whitespace never reaches the sanitizer or the
        // body.
        String trimmedUserMail = d_2.C(userMail).toString();
        String cleanUserMail = AppUtils.sanitize(trimmedUserMail);
        String trimmedMessage = d_2.C(message).toString();
        String cleanMessage = AppUtils.sanitize(trimmedMessage);
        // The selected tab index is what is sent as the smiley value.
        int selectedTabPosition = fragment.getTabLayout().getSelectedTabPosition();
        MainActivity mainActivityInstance$ = MainActivity.instance;
        j_2.b(mainActivityInstance$);
        String version = mainActivityInstance$.query;

        JsonMessage jsonMessage = new JsonMessage(cleanUserMail, cleanMessage, selectedTabPosition, version, device);
        k_2 serializer = new k_2();
        StringWriter stringWriter = new StringWriter();
        try {
            a_2 jsonWriter = new a_2(stringWriter);
            jsonWriter.x = false;
            serializer.c(jsonMessage, JsonMessage.class, jsonWriter);

            String stringWriterContent = stringWriter.toString();
            View progressBar = fragment.progressBar;
            if (progressBar == null) {
                j_2.k("progressBar");
                throw null;
            }
            // Only shown once serialization succeeded; PostSendAction with action 0 hides it
            // again.
            progressBar.setVisibility(View.VISIBLE);
            Runnable dispatchRunnable = new DispatchRunnable(httpURLConnection, stringWriterContent, fragment, 1);
            // The connection is used on a fresh thread, keeping network I/O off the caller's
            // thread.
            new Thread(dispatchRunnable).start();
        } catch (IOException e) {
            // On a serialization failure nothing is sent and the progress bar stays as it was.
            throw new f_2(e);
        }
    }
}
