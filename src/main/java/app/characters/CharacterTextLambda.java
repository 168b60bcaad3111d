/*
 * Rewrites a shared text each time a string arrives and shows it as HTML: the placeholder held in
 * owner is replaced by the argument, the result is cleaned, doubled separators are collapsed and
 * the entry's own character is swapped for a small no-entry marker. state and owner are Ref cells,
 * so the rewritten text is stored back into state and each call builds on the last result.
 */
package app.characters;

import app.prefs.AppUtils;

import android.widget.TextView;

import java.io.Serializable;

import com.calderix.sinograms.DictionaryEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Opcode 0 rewrites and shows the text held in state; any other opcode does nothing.
 */
public final class CharacterTextLambda extends Lambda<Unit> implements Function1<String, Unit> {
    public final int opcode;
    public final Serializable state;
    public final Object owner;
    public final Object character;
    public final Object textView;

    public CharacterTextLambda(Serializable state, Object owner, Object character, Object textView, int opcode) {
        super(1);
        this.opcode = opcode;
        this.state = state;
        this.owner = owner;
        this.character = character;
        this.textView = textView;
    }

    @Override
    public final Unit invoke(String argument) {
        Unit unit = Unit.INSTANCE;
        Object textView = this.textView;
        Object character = this.character;
        Serializable state = this.state;
        Object owner = this.owner;
        switch (this.opcode) {
            case 0:
                String text = (String) argument;
                // The steps run innermost first, so doubled separators are collapsed after
                // cleanLocalizedText: a result of "a,,b//c" becomes "a,b/c".
                Intrinsics.checkNotNullParameter(text, "it");
                ((Ref.ObjectRef) state).element = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(AppUtils.cleanLocalizedText(StringsKt.replace((String) ((Ref.ObjectRef) state).element, (String) ((Ref.ObjectRef) owner).element, text, false)), ",,", ",", false), ";;", ";", false), "，，", "，", false), "//", "/", false), "/ /", "/", false), ((DictionaryEntry) character).character, "<small>🚫</small>", false);
                ((TextView) textView).setText(AppUtils.fromHtml((String) ((Ref.ObjectRef) state).element));
                return unit;
        }
        return unit;
    }
}
