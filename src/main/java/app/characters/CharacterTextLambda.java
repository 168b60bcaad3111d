package app.characters;

import app.prefs.AppUtils;

import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;

import com.calderix.sinograms.DictionaryEntry;

/**
 * Opcode 0 rewrites and shows the text held in state; any other opcode marks state and forwards
 * the argument to owner with an empty list.
 */
public final class CharacterTextLambda extends c4.l_2 implements b4.b_2 {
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
    public final Object n(Object argument) {
        P3.o_2 unit = P3.o_2.a;
        Object textView = this.textView;
        Object character = this.character;
        Serializable state = this.state;
        Object owner = this.owner;
        switch (this.opcode) {
            case 0:
                String text = (String) argument;
                c4.j_2.e("it", text);
                ((c4.w_2) state).q = r5.l_2.f(r5.l_2.f(r5.l_2.f(r5.l_2.f(r5.l_2.f(r5.l_2.f(AppUtils.cleanLocalizedText(r5.l_2.f((String) ((c4.w_2) state).q, (String) ((c4.w_2) owner).q, text)), ",,", ","), ";;", ";"), "，，", "，"), "//", "/"), "/ /", "/"), ((DictionaryEntry) character).character, "<small>🚫</small>");
                ((TextView) textView).setText(AppUtils.fromHtml((String) ((c4.w_2) state).q));
                return unit;
            default:
                n0.f_2 entry = (n0.f_2) argument;
                c4.j_2.e("it", entry);
                ((c4.u_2) state).q = true;
                Q3.t_2 emptyList = Q3.t_2.q;
                ((n0.z_2) owner).a((n0.v_2) character, (Bundle) textView, entry, emptyList);
                return unit;
        }
    }
}
