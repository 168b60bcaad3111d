/*
 * Exposes static wrappers for PrecomputedText parameters: createParamsBuilder makes a builder from
 * a TextPaint, and buildParams turns that builder into Params.
 */
package app.prefs;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedTextHelper {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint targetTextPaint) {
        return new PrecomputedText.Params.Builder(targetTextPaint);
    }

    public static PrecomputedText.Params buildParams(PrecomputedText.Params.Builder paramsBuilder) {
        return paramsBuilder.build();
    }
}
