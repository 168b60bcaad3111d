/*
 * Maps a source button's opcode to one fixed page and opens it through AppUtils.openUrl. Cases 0
 * to 3 each pick their own page, while 4 and any value outside 0 to 3 fall to the default page.
 */
package app.message;

import app.prefs.AppUtils;

import android.view.View;

/**
 * Opens the public page of a dictionary source. opcode tells which source button was tapped, 0 to 4
 * as assigned in SettingsMenuAdapter.onCreateViewHolder.
 */
public final class SourceClickListener implements View.OnClickListener {

    public final MenuViewHolder $holder;

    /**
     * Fixed at construction, so each button keeps the same target however often its holder is
     * rebound.
     */
    public final int $opcode;

    public SourceClickListener(MenuViewHolder menuViewHolder, int opcode) {
        this.$opcode = opcode;
        this.$holder = menuViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$opcode) {
            case 0:
                AppUtils.openUrl("https://cc-cedict.org/wiki/");
                break;
            case 1:
                AppUtils.openUrl("https://chine.in/mandarin/dictionnaire/CFDICT/");
                break;
            case 2:
                AppUtils.openUrl("https://www.unicode.org/charts/unihan.html");
                break;
            case 3:
                AppUtils.openUrl("https://en.wikipedia.org/wiki/Xinhua_Zidian");
                break;
            // Reached by opcode 4, the last button set up in onCreateViewHolder.
            default:
                AppUtils.openUrl("https://en.wikipedia.org/wiki/Hanyu_Da_Zidian");
                break;
        }
    }
}
