/*
 * Runs one deferred task chosen by the opcode. Opcode 0 applies layout parameters to a drawing
 * fragment's view, makes it visible and, when a character definition is given, links the error
 * progress bar and loads that character. Opcode 1 writes a request body as UTF-8 to an
 * HttpURLConnection, reads the whole response and then posts a PostSendAction to the message
 * fragment's view; this is blocking network I/O, which Android rejects on the main thread. Other
 * opcodes do nothing, and anything thrown leaves run unchanged through rethrowUnchecked.
 */
package app.characters;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.calderix.sinograms.ui.characters.classes.DrawingView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.Charset;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import app.characters.data.CharacterDefinition;
import app.message.MessageFragment;
import app.message.PostSendAction;

public final class DispatchRunnable implements Runnable {
    public final int opcode;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(Object first, Object second, Object third, int opcode) {
        this.opcode = opcode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        try {
            switch (opcode) {
                case 0:
                    DrawingFragment drawingFragment = (DrawingFragment) first;
                    Intrinsics.checkNotNullParameter(drawingFragment, "this$0");
                    drawingFragment.getDrawingView().setLayoutParams((ViewGroup.LayoutParams) second);
                    // 0 is View.VISIBLE; with a null definition the view is shown without a
                    // character loaded.
                    drawingFragment.getDrawingView().setVisibility(0);
                    CharacterDefinition characterDefinition = (CharacterDefinition) third;
                    if (characterDefinition != null) {
                        DrawingView drawingView = drawingFragment.getDrawingView();
                        ProgressBar progressBarErrors = drawingFragment.errorProgressBar;
                        if (progressBarErrors == null) {
                            // Fails when the fragment's error progress bar was never assigned.
                            Intrinsics.throwUninitializedPropertyAccessException("progressBarErrors");
                            throw null;
                        }
                        drawingView.setProgressBarErrors(progressBarErrors);
                        drawingFragment.getDrawingView().setCurrentCharacter(characterDefinition);
                    }
                    return;
                case 1:
                    String body = (String) second;
                    // first is the connection, second the body and third the fragment; the
                    // connection must allow output, or getOutputStream throws.
                    URLConnection connection = (HttpURLConnection) first;
                    MessageFragment messageFragment = (MessageFragment) third;
                    Intrinsics.checkNotNullParameter(messageFragment, "this$0");
                    OutputStream outputStream = connection.getOutputStream();
                    try {
                        Intrinsics.checkNotNull(body);
                        Charset charset = Charset.forName("utf-8");
                        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
                        byte[] bytes = body.getBytes(charset);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        outputStream.write(bytes, 0, bytes.length);
                    } catch (Throwable th) {
                        // On a write failure the stream is closed with that failure kept as the
                        // primary exception, which is then rethrown.
                        CloseableKt.closeFinally(outputStream, th);
                        throw th;
                    }
                    // On success the stream is closed before the response is requested.
                    CloseableKt.closeFinally(outputStream, null);
                    // getInputStream waits for the server's reply and throws for an HTTP error
                    // status, so the post below is then skipped.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                    try {
                        while (true) {
                            // Every line is read to the end of the stream before the fragment is
                            // told the send finished.
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            int end = readLine.length() - 1;
                            int start = 0;
                            boolean startFound = false;
                            while (start <= end) {
                                // Characters at or below space (32) count as blank; the scan moves
                                // start forward, then end back, so "  ok " yields start 2 and end
                                // 3, the text "ok".
                                boolean isBlank = Intrinsics.compare(readLine.charAt(!startFound ? start : end), 32) <= 0;
                                if (!startFound) {
                                    if (!isBlank) {
                                        startFound = true;
                                    } else {
                                        start++;
                                    }
                                } else if (isBlank) {
                                    end--;
                                } else {
                                    break;
                                }
                            }
                            // The trimmed response line is not used.
                            readLine.subSequence(start, end + 1).toString();
                        }
                        // View.post runs the follow-up on the UI thread, after the full response
                        // has been consumed.
                        messageFragment.getCurrentView().post(new PostSendAction(messageFragment, 0));
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(bufferedReader, null);
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown as is; the RuntimeException return
        // type only lets the caller write throw so its path ends there.
        throw (T) thrown;
    }
}
