package com.google.mlkit.nl.translate;

/**
 * Stand-in for ML Kit's translation entry point, which no registry here serves; machine
 * translation is not rebuilt, see Translator.
 */
public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
