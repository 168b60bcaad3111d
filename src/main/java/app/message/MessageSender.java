/*
 * Builds and launches one feedback send once the device name lookup returns. onFinished picks a
 * device label, trims and sanitizes the mail and message, and takes the fragment's selected tab
 * index as the smiley value and MainActivity's version name. It serializes them through
 * JsonMessage into a JSON string, shows the fragment's progress bar, and starts a new thread
 * running DispatchRunnable with the stored connection, the body and the fragment.
 * MainActivity.instance and the fragment's progressBar must be set before the callback fires, and
 * since it changes a view it must run on the UI thread.
 */
package app.message;

import app.characters.DispatchRunnable;
import app.prefs.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;
import com.jaredrummler.android.device.DeviceName;

import android.view.View;

import com.calderix.sinograms.MainActivity;

import java.io.IOException;
import java.io.StringWriter;
import java.net.HttpURLConnection;

/**
 * Device-name callback holding what one send needs. onFinished() builds the JSON body on the
 * calling thread, then hands the connection and body to a new thread.
 */
public final class MessageSender implements DeviceName.Callback {

    /**
     * Handed unchanged to the worker thread; nothing here opens, configures or writes to it.
     */
    public final HttpURLConnection $connection;

    public final MessageFragment $fragment;

    public final String $message;

    public final String $userMail;

    /**
     * Only stores the captured values; nothing is checked until onFinished runs, so a null
     * fragment surfaces there.
     */
    public MessageSender(String userMail, String message, MessageFragment fragment, HttpURLConnection httpURLConnection) {
        this.$userMail = userMail;
        this.$message = message;
        this.$fragment = fragment;
        this.$connection = httpURLConnection;
    }

    @Override
    public final void onFinished(DeviceName.DeviceInfo info, Exception error) {
        String userMail = this.$userMail;
        String message = this.$message;
        MessageFragment fragment = this.$fragment;
        // Throws if the fragment is null, before anything is read from it.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        HttpURLConnection httpURLConnection = this.$connection;
        // Device falls back to the model, then to an empty string, so the message always gets a
        // non-null device.
        String rawDevice = info.getName();
        if (rawDevice == null) {
            rawDevice = info.model;
        }
        String device = rawDevice == null ? "" : rawDevice;
        // Trimming happens before sanitizing, so surrounding whitespace, as in "  hi  ", never
        // reaches AppUtils.sanitize.
        String trimmedUserMail = StringsKt.trim((CharSequence) userMail).toString();
        String cleanUserMail = AppUtils.sanitize(trimmedUserMail);
        String trimmedMessage = StringsKt.trim((CharSequence) message).toString();
        String cleanMessage = AppUtils.sanitize(trimmedMessage);
        // The smiley field carries the index of the selected tab, e.g. 2 when the third tab is
        // selected.
        int selectedTabPosition = fragment.getTabLayout().getSelectedTabPosition();
        MainActivity mainActivityInstance$ = MainActivity.instance;
        // Throws if no MainActivity instance has been set yet.
        Intrinsics.checkNotNull(mainActivityInstance$);
        String version = mainActivityInstance$.versionName;

        JsonMessage jsonMessage = new JsonMessage(cleanUserMail, cleanMessage, selectedTabPosition, version, device);
        Gson serializer = new Gson();
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jsonWriter = serializer.newJsonWriter(stringWriter);
            // With null serialization off, a null field would be left out of the JSON rather than
            // written as null.
            jsonWriter.setSerializeNulls(false);
            serializer.toJson(jsonMessage, JsonMessage.class, jsonWriter);

            String stringWriterContent = stringWriter.toString();
            View progressBar = fragment.progressBar;
            // A null progressBar stops the send with UninitializedPropertyAccessException before
            // any thread starts.
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
            // Made visible before the thread starts, so it is already showing while the request
            // runs.
            progressBar.setVisibility(View.VISIBLE);
            // The body is a finished String, so the worker does not build it; the last argument 1
            // is passed through to DispatchRunnable unchanged.
            Runnable dispatchRunnable = new DispatchRunnable(httpURLConnection, stringWriterContent, fragment, 1);
            new Thread(dispatchRunnable).start();
        } catch (IOException e) {
            // An IOException from writing into the StringWriter is rethrown unchecked as
            // JsonIOException, so onFinished needs no throws clause.
            throw new JsonIOException(e);
        }
    }
}
