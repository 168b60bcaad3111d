package app.message;

import ApplicazioniCR0.ApplicazioniCR;
import ApplicazioniCR0.hidden.Hidden0;

import android.view.View;

/**
 * Click handling is native. opcode tells which source button was tapped, 0 to 4 as assigned in
 * SettingsMenuAdapter.e.
 */
public final class SourceClickListener implements View.OnClickListener {

    public final MenuViewHolder $holder;

    public final int $opcode;

    static {
        // Runs once at class load, so the native onClick is bound before any listener is created.
        ApplicazioniCR.registerNativesForClass(0, SourceClickListener.class);
        Hidden0.special_clinit_0_20(SourceClickListener.class);
    }

    public SourceClickListener(MenuViewHolder menuViewHolder, int opcode) {
        this.$opcode = opcode;
        this.$holder = menuViewHolder;
    }

    @Override
    public final native void onClick(View view);
}
