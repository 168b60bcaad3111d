/*
 * A list item for a menu or chip row, holding an action kind, a level, a main text, a secondary
 * text and a color. A title-only constructor makes a section header instead.
 */
package com.calderix.sinograms;

import items.ListItem;

import app.prefs.AppUtils;
import app.prefs.MenuAction;

public final class WordChip extends ListItem {

    public MenuAction kind = MenuAction.None;

    /**
     * Set by each constructor: the default text color for headers, and the caller's color
     * otherwise.
     */
    public final int color;

    public String text = "";

    public String subText = "";

    public boolean enabled;

    public boolean checked;

    /**
     * Stays -1 for headers; the other constructors take the caller's level.
     */
    public int level = -1;

    // Section entry carrying only a title
    public WordChip(final String title) {
        // Headers keep kind None, level -1 and empty texts; title and isHeader are fields
        // inherited from ListItem.
        this.color = AppUtils.getColorCompat(R.color.defaultText);
        this.title = title;
        this.isHeader = true;
    }

    public WordChip(final MenuAction kind, final int level, final String text, final int color) {
        this.level = -1;
        this.text = "";
        this.subText = "";
        AppUtils.getColorCompat(R.color.defaultText);
        this.kind = kind;
        this.level = level;
        this.text = text;
        this.color = color;
    }

    public WordChip(final MenuAction kind, final int level, final String text, final String subText, final int color) {
        this.level = -1;
        this.text = "";
        this.subText = "";
        AppUtils.getColorCompat(R.color.defaultText);
        this.kind = kind;
        this.level = level;
        this.text = text;
        this.subText = subText;
        this.color = color;
    }

}
