/*
 * Posted work for the characters screen, chosen by the action code. Code 0 puts a red badge with
 * white text on the characters navigation item, showing how many non-header entries the adapter
 * displays. Any other code refreshes the fragment's list with refreshList(true).
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.AppUtils;

import com.google.android.material.badge.BadgeDrawable;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.ui.characters.CharactersFragment;

public final class NavigationBadgeUpdater implements Runnable {
    public final int action;
    public final CharactersFragment fragment;

    public NavigationBadgeUpdater(CharactersFragment charactersFragment, int action) {
        this.action = action;
        this.fragment = charactersFragment;
    }

    @Override
    public final void run() {
        CharactersFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                // Shows the number of listed characters as a badge on the navigation item
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MainActivity mainActivity = MainActivity.instance;
                Intrinsics.checkNotNull(mainActivity);
                BadgeDrawable badge = mainActivity.getBottomNavigation().getOrCreateBadge(AppResources.id.navigation_characters);
                badge.setVisible(true);
                    CharacterListAdapter adapter = fragment.characterAdapter;
                    // Stays 0 when there is no adapter or no displayed list, so the badge then
                    // shows 0 rather than being hidden.
                    int size = 0;
                    if (adapter != null) {
                        Iterable list = (Iterable) adapter.displayedItems;
                        if (list != null) {
                            int count = 0;
                            for (Object obj : list) {
                                // Headers are skipped, so 3 section headers and 40 characters give
                                // a badge of 40.
                                if (!((DictionaryEntry) obj).isHeader) {
                                    count++;
                                }
                            }
                            size = count;
                        }
                    }
                    int max = Math.max(0, size);
                    badge.setNumber(max);
                    // Limits the badge text to 7 characters, so larger counts are shown shortened
                    // by the badge instead of widening it.
                    badge.setMaxCharacterCount(7);
                    int redColor = AppUtils.getColorCompat(AppResources.color.redText);
                    badge.setBackgroundColor(redColor);
                    int whiteColor = AppUtils.getColorCompat(AppResources.color.white);
                    badge.setBadgeTextColor(whiteColor);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Reached from CharactersTabSelectedListener, which posts this runnable with
                // action 1 after a tab change.
                fragment.refreshList(true);
            }
        }
    }
}
