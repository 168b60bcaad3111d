package app.characters;

import app.prefs.AppConstants;
import app.prefs.AppUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.ui.characters.CharactersFragment;

/**
 * Action 0 updates the badge on the characters navigation item. Any other action refreshes the
 * fragment's list.
 */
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
                c4.j_2.e("this$0", fragment);
                MainActivity mainActivity = MainActivity.instance;
                c4.j_2.b(mainActivity);
                L1.m_2 navigationView = mainActivity.getNavigationView();
                int itemId = AppResources.id.navigation_characters;
                x1.b_2 menuView = navigationView.r;
                menuView.getClass();
                // The id -1 is rejected before any badge is looked up or created.
                if (itemId == -1) {
                    throw new IllegalArgumentException(itemId + " is not a valid view id");
                }
                SparseArray sparseArray = menuView.I;
                // The badge is cached by item id, so repeated runs reuse one badge instead of
                // creating a new one each time.
                u1.a_2 badge = (u1.a_2) sparseArray.get(itemId);
                if (badge == null) {
                    Context context = menuView.getContext();
                    badge = new u1.a_2(context, null);
                    sparseArray.put(itemId, badge);
                }
                if (itemId != -1) {
                    L1.d_2 itemView = null;
                    // The badge is attached only to a view whose id matches. If no view matches,
                    // the badge is created and cached but not shown on any item.
                    L1.d_2[] itemViews = menuView.v;
                    if (itemViews != null) {
                        int length = itemViews.length;
                        int index = 0;
                        while (true) {
                            if (index >= length) {
                                break;
                            }
                            L1.d_2 candidate = itemViews[index];
                            if (candidate.getId() == itemId) {
                                itemView = candidate;
                                break;
                            }
                            index++;
                        }
                    }
                    if (itemView != null) {
                        itemView.setBadge(badge);
                    }
                    Boolean bool = Boolean.TRUE;
                    u1.c_2 badgeState = badge.u;
                    // The same value is written into badgeState.a and badgeState.b. Later steps
                    // also set each value in both places.
                    badgeState.a.J = bool;
                    u1.b_2 currentState = badgeState.b;
                    currentState.J = bool;
                    badge.setVisible(bool, false);
                    CharacterListAdapter adapter = fragment.characterAdapter;
                    int size = 0;
                    // The count skips header entries, so a list with 2 headers and 30 characters
                    // shows 30. A missing adapter or list gives 0.
                    if (adapter != null) {
                        Iterable list = (Iterable) adapter.displayedItems;
                        if (list != null) {
                            int count = 0;
                            for (Object obj : list) {
                                if (!((DictionaryEntry) obj).isHeader) {
                                    count++;
                                }
                            }
                            size = count;
                        }
                    }
                    int max = Math.max(0, size);
                    int currentNumber = currentState.A;
                    J1.l_2 textHelper = badge.s;
                    u1.b_2 overridingState = badgeState.a;
                    // The text is only redrawn when the number changes, so repeated runs with the
                    // same count do no drawing work.
                    if (currentNumber != max) {
                        overridingState.A = max;
                        currentState.A = max;
                        if (!badgeState.a()) {
                            textHelper.e = true;
                            badge.h();
                            badge.l();
                            badge.invalidateSelf();
                        }
                    }
                    // This is applied only when the stored value differs, so j() runs at most once
                    // until the value changes.
                    if (currentState.B != 7) {
                        overridingState.B = 7;
                        currentState.B = 7;
                        badge.j();
                    }
                    AppConstants appConstants = AppConstants.INSTANCE;
                    int redColor = AppUtils.getColor(AppResources.color.redText);
                    overridingState.r = redColor;
                    currentState.r = redColor;
                    ColorStateList colorStateListValueOf = ColorStateList.valueOf(badgeState.b.r);
                    Q1.g_2 shapeDrawable = badge.r;
                    // The background is reset and the badge redrawn only when the current color
                    // list differs from the one just built.
                    if (shapeDrawable.q.c != colorStateListValueOf) {
                        shapeDrawable.k(colorStateListValueOf);
                        badge.invalidateSelf();
                    }
                    int whiteColor = AppUtils.getColor(AppResources.color.white);
                    // The text color is set to white only when the current paint color is
                    // something else.
                    if (textHelper.a.getColor() != whiteColor) {
                        overridingState.s = whiteColor;
                        currentState.s = whiteColor;
                        badge.i();
                    }
                } else {
                    throw new IllegalArgumentException(itemId + " is not a valid view id");
                }
                return;
            }
            default: {
                c4.j_2.e("this$0", fragment);
                // Refreshes the list. CharactersTabSelectedListener posts this action after saving
                // a tab change.
                fragment.refreshList(true);
            }
        }
    }
}
