package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for ML Kit's on-device translator (see Translation). It has no model to download and
 * cannot translate: a text comes back unchanged, marked with the target language, "[de] text".
 */
public final class Translator {
    private final TranslatorOptions options;
    private boolean closed;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<Void> downloadModelIfNeeded() {
        return closed ? Tasks.forException(new IllegalStateException("Translator closed")) : Tasks.forResult(null);
    }

    public Task<String> translate(String text) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Translator closed"));
        }
        return Tasks.forResult("[" + options.target + "] " + text);
    }

    public void close() {
        closed = true;
    }
}
