package app.metrics;

import java.io.IOException;

/**
 * Subclass of {@link IOException} carrying a message.
 */
public final class EncodingException extends IOException {
    /**
     * Checked exception, so callers must catch or declare it.
     */
    public EncodingException(String str) {
        super(str);
    }

}
