/*
 * Narrows the adapter's dataset of dictionary entries to those that pass the search text, the
 * character-list preferences, the favorites selection and the adapter's header selection, then
 * hands the result back to the adapter and the characters screen. As with any Android Filter,
 * performFiltering runs off the UI thread and returns its list through FilterResults, and
 * publishResults then runs on the UI thread. performFiltering reads PreferencesStore.instance and
 * the adapter's headerSelection for every entry. publishResults stores buildDisplayItems of that
 * list in displayedItems, notifies the adapter, then updates the badge, header, scroll position
 * and empty-state views of CharactersFragment.instance. publishResults rereads
 * charactersSelection.
 */
package app.characters;

import android.content.Context;
import android.view.View;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import models.CharacterEntry;
import app.prefs.FilterType;
import app.prefs.PreferencesStore;
import app.prefs.TitledFragment;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.R;
import com.calderix.sinograms.ui.characters.CharactersFragment;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/** Filters the adapter's characters by the search text, the list preferences and the header selection. */
public final class CharacterFilter extends Filter {
    /**
     * Source of the dataset and header selection, and the target that receives displayedItems.
     */
    public final CharacterListAdapter adapter;

    public CharacterFilter(CharacterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        // A null constraint becomes the empty string, which lets every entry pass the text test
        // further down; any other query is lowercased with the default locale.
        String text = constraint != null ? constraint.toString() : null;
        if (text != null) {
            Locale locale = Locale.getDefault();
            text = text.toLowerCase(locale);
        } else {
            text = "";
        }
        FilterResults results = new FilterResults();

        CharacterListAdapter instance = adapter;
        Iterable items = instance.getDataset();
        ArrayList destination = new ArrayList();
        // Every test below is recomputed per entry, including the stroke parse and the preference
        // reads, even though they depend only on the query and the preferences.
        for (Object element : items) {
            DictionaryEntry item = (DictionaryEntry) element;
            Locale locale = Locale.ROOT;
            String strokeQuery = text.toLowerCase(locale);
            // The query read as a stroke count, ignoring any "t"
            Integer parsedStroke = StringsKt.toIntOrNull(StringsKt.replace(strokeQuery, "t", "", false));
            // A query that is not a number gives 0, which the text tests treat as not a stroke
            // query; for example "t12" and "12" both give 12, while "ma" gives 0.
            int stroke = parsedStroke != null ? parsedStroke : 0;

            PreferencesStore prefs = PreferencesStore.instance;
            // True when at least one level box is on; when none is, the level test is skipped at
            // the final step instead of rejecting every entry.
            boolean inHsk = prefs.charactersLevelHSK1 || prefs.charactersLevelHSK2 || prefs.charactersLevelHSK3
                    || prefs.charactersLevelHSK4 || prefs.charactersLevelHSK5 || prefs.charactersLevelHSK6
                    || prefs.charactersLevelHSK7 || prefs.charactersLevelStandard || prefs.charactersLevelOther;
            boolean displayView;
            boolean inGroup;
            // Selection 0 starts every entry in the group and lets charactersView pick which
            // script forms may show. Any other selection takes inGroup from a substring check of
            // the favorites string, but only selection 1 keeps that value; other selections
            // recompute it at the final step.
            if (prefs.charactersSelection == 0) {
                int view = prefs.charactersView;
                if (view > 0) {
                    // View 1 keeps non-traditional entries; view 2 keeps traditional entries and
                    // those whose simplified and traditional forms are equal; any other positive
                    // view keeps none.
                    if (view == 1) {
                        displayView = !item.isTraditional;
                    } else {
                        displayView = view == 2 && (item.isTraditional || item.simplifiedForm.equals(item.traditionalForm));
                    }
                } else {
                    displayView = false;
                }
                inGroup = true;
            } else {
                inGroup = StringsKt.contains(prefs.charactersFavorites, item.character, false);
                displayView = false;
            }
            boolean isSelect5 = prefs.charactersGroup == 5;
            boolean levelMatch;
            if (inHsk) {
                int hsk = prefs.charactersHSK;
                // charactersHSK 0 reads hskLevel and any other value reads hskLevelAlt. The checks
                // below only ever set levelMatch to true, so an entry passes if any enabled box
                // matches it.
                int lvl = hsk == 0 ? item.hskLevel : item.hskLevelAlt;
                levelMatch = prefs.charactersLevelHSK1 && lvl == 1;
                if (prefs.charactersLevelHSK2 && lvl == 2) {
                    levelMatch = true;
                }
                if (prefs.charactersLevelHSK3 && lvl == 3) {
                    levelMatch = true;
                }
                if (prefs.charactersLevelHSK4 && lvl == 4) {
                    levelMatch = true;
                }
                if (prefs.charactersLevelHSK5 && lvl == 5) {
                    levelMatch = true;
                }
                if (prefs.charactersLevelHSK6 && lvl == 6) {
                    levelMatch = true;
                }
                // One box covers the combined band 7 to 9; for example an entry at level 8 passes
                // only when charactersLevelHSK7 is on.
                if (prefs.charactersLevelHSK7 && lvl >= 7 && lvl <= 9) {
                    levelMatch = true;
                }
                if (prefs.charactersLevelStandard) {
                    int standardRank = item.standardRank;
                    // Standard accepts standard ranks from 1 to 9999.
                    if (1 <= standardRank && standardRank < 10000) {
                        levelMatch = true;
                    }
                }
                // Other needs both the chosen level field and standardRank to equal 10000; with
                // charactersHSK outside 0 and 1 it never matches.
                if (prefs.charactersLevelOther
                        && (hsk == 0 && item.hskLevel == 10000 || hsk == 1 && item.hskLevelAlt == 10000)
                        && item.standardRank == 10000) {
                    levelMatch = true;
                }
            } else {
                levelMatch = false;
            }

            boolean filterMatch;
            if (text.length() > 0) {
                // A stroke match needs a positive parsed number equal to strokeCount and a query
                // that does not start with "t". So "8" matches 8-stroke entries but "t8" does not,
                // and is read as text instead.
                filterMatch = stroke > 0 && item.strokeCount == stroke && !StringsKt.startsWith(text, "t", false);
                // A one-character query must equal the character exactly; longer queries are also
                // checked with contains.
                if (item.character.equals(text) || text.length() > 1 && StringsKt.contains(text, item.character, false)) {
                    filterMatch = true;
                }
                // Tone-marked pinyin, and pinyinSyllable below, are searched for every non-empty
                // query, numeric or not.
                if (StringsKt.contains(item.pinyin, text, false)) {
                    filterMatch = true;
                }
                // Non-numeric queries, and queries starting with "t", are searched in pinyinPlain.
                // A numeric "t" query also tries with every "t" removed: "t3" has stroke 3, skips
                // the stroke test, and matches entries whose pinyinPlain contains "3".
                if ((stroke == 0 || StringsKt.startsWith(text, "t", false))
                        && (StringsKt.contains(item.pinyinPlain, text, false) || stroke != 0 && StringsKt.contains(item.pinyinPlain, StringsKt.replace(text, "t", "", false), false))) {
                    filterMatch = true;
                }
                if (StringsKt.contains(item.pinyinSyllable, text, false)) {
                    filterMatch = true;
                }
            } else {
                // An empty query passes the text test for every entry.
                filterMatch = true;
            }

            // Match the current header selection
            CharacterEntry headerSelection = instance.headerSelection;
            boolean headerMatch;
            if (headerSelection != null) {
                FilterType filterType = headerSelection.type;
                if (filterType == FilterType.Radical) {
                    headerMatch = StringsKt.contains(item.radicalLabel, String.valueOf(headerSelection.text), false);
                } else if (filterType == FilterType.Stroke) {
                    String value = headerSelection.text;
                    // A null selection text rejects every entry; otherwise the text is parsed and
                    // compared with strokeCount.
                    headerMatch = value != null && item.strokeCount == Integer.parseInt(value);
                } else if (filterType == FilterType.Letter) {
                    String pinyinPlain = item.pinyinPlain.toLowerCase(locale);
                    // The leading "|" anchors the selected letters at the start of pinyinPlain:
                    // "h" matches "hao" but not "zhong", while "zh" matches "zhong".
                    String haystack = "|".concat(pinyinPlain);
                    CharacterEntry current = instance.headerSelection;
                    String value;
                    String needle;
                    if (current != null && (value = current.text) != null) {
                        needle = value.toLowerCase(locale);
                    } else {
                        needle = null;
                    }
                    headerMatch = StringsKt.contains(haystack, "|" + needle, false);
                } else if (filterType == FilterType.Syllable) {
                    String pinyinSyllable = item.pinyinSyllable.toLowerCase(locale);
                    // Both sides get "|" at each end before the contains check.
                    String haystack = "|" + pinyinSyllable + "|";
                    CharacterEntry current = instance.headerSelection;
                    String value;
                    String needle;
                    if (current != null && (value = current.text) != null) {
                        needle = value.toLowerCase(locale);
                    } else {
                        needle = null;
                    }
                    // With "|" on both ends this is a whole-field match: "ma" matches a
                    // pinyinSyllable of "ma" but not "mai".
                    headerMatch = StringsKt.contains(haystack, "|" + needle + "|", false);
                } else if (filterType == FilterType.Level) {
                    String value = headerSelection.text;
                    // MainActivity.instance must be set here, because its getString supplies the
                    // text to compare against.
                    Context context = MainActivity.instance;
                    // The value is compared with the localized Standard string. Standard passes
                    // every entry whose standardRank is not 10000; any other value must equal
                    // getHskLabel().
                    if (!Objects.equals(value, context.getString(R.string.filterStandard))) {
                        String hskLabel = item.getHskLabel();
                        CharacterEntry current = instance.headerSelection;
                        headerMatch = Objects.equals(hskLabel, current != null ? current.text : null);
                    } else {
                        headerMatch = item.standardRank != 10000;
                    }
                } else {
                    // Header types without a branch here pass every entry.
                    headerMatch = true;
                }
            } else {
                headerMatch = true;
            }

            // Selection 1 keeps the favorites result alone. Every other selection overwrites
            // inGroup: it needs the header and text tests, the view test when charactersView is
            // positive, and the level test when any level box is on.
            if (prefs.charactersSelection != 1) {
                boolean textMatch = prefs.charactersView > 0 ? displayView && filterMatch : filterMatch;
                if (headerMatch && textMatch) {
                    int group = prefs.charactersGroup;
                    inGroup = (group == 5 && isSelect5 || group != 5) && (inHsk && levelMatch || !inHsk);
                } else {
                    inGroup = false;
                }
            }
            if (inGroup) {
                destination.add(element);
            }
        }
        // The list holds the dataset's own elements in dataset order.
        results.values = destination;
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults filterResults) {
        List empty = CollectionsKt.emptyList();
        CharacterListAdapter instance = adapter;

        // A missing or non-List result, or an exception from buildDisplayItems, falls back to
        // an empty list.
        try {
            Object values = filterResults.values;
            List list = values instanceof List ? (List) values : null;
            // The output of buildDisplayItems, not the raw filtered list, becomes displayedItems.
            // It must be assigned before notifyDataSetChanged so the adapter redraws from the new
            // list.
            instance.displayedItems = instance.buildDisplayItems(list == null ? empty : list);
        } catch (Exception exception) {
            instance.displayedItems = empty;
        }
        instance.notifyDataSetChanged();

        // Each step rereads CharactersFragment.instance and checks it for null, so publishing
        // still completes when the screen is absent.
        CharactersFragment currentItem = CharactersFragment.instance;
        if (currentItem != null) {
            currentItem.updateCountBadgeDelayed();
        }
        TitledFragment headerView = CharactersFragment.instance;
        // The header is refreshed only when the fragment has a root view to draw it in.
        if ((headerView != null ? headerView.rootView : null) != null) {
            instance.updateHeader(headerView.rootView, 0);
        }
        CharactersFragment charactersFragment = CharactersFragment.instance;
        // -1 means no stored position; any other value is passed as the vertical scroll offset.
        if (charactersFragment != null && charactersFragment.selectedPosition != -1) {
            RecyclerView recyclerView = charactersFragment.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollTo(0, charactersFragment.selectedPosition);
            }
        }
        CharactersFragment fragment = CharactersFragment.instance;
        View emptyFavorites = fragment != null ? fragment.emptyFavoritesView : null;
        if (emptyFavorites != null) {
            // Every empty-state view is hidden first (8 is View.GONE) and shown again (0 is
            // View.VISIBLE) only if its condition holds, so a state from an earlier filter never
            // lingers.
            emptyFavorites.setVisibility(8);
        }

        PreferencesStore prefs = PreferencesStore.instance;
        // The favorites placeholder appears only for selection 1 when nothing is left to show.
        if (prefs.charactersSelection == 1 && ((List) instance.displayedItems).isEmpty()) {
            CharactersFragment favoritesFragment = CharactersFragment.instance;
            View favoritesView = favoritesFragment != null ? favoritesFragment.emptyFavoritesView : null;
            if (favoritesView != null) {
                favoritesView.setVisibility(0);
            }
        }

        CharactersFragment noResultsFragment = CharactersFragment.instance;
        View noResults = noResultsFragment != null ? noResultsFragment.layoutNoResults : null;
        if (noResults != null) {
            noResults.setVisibility(8);
        }

        CharactersFragment clearFragment = CharactersFragment.instance;
        View clearButton = clearFragment != null ? clearFragment.clearFilterButton : null;
        if (clearButton != null) {
            clearButton.setVisibility(8);
        }

        // For selection 0, an empty result shows the no-results layout, plus the clear-filter
        // button while a header selection is active.
        if (prefs.charactersSelection == 0 && ((List) instance.displayedItems).isEmpty()) {
            CharactersFragment resultsFragment = CharactersFragment.instance;
            View resultsView = resultsFragment != null ? resultsFragment.layoutNoResults : null;
            if (resultsView != null) {
                resultsView.setVisibility(0);
            }
            if (instance.headerSelection != null) {
                CharactersFragment buttonFragment = CharactersFragment.instance;
                View buttonView = buttonFragment != null ? buttonFragment.clearFilterButton : null;
                if (buttonView != null) {
                    buttonView.setVisibility(0);
                }
            }
        }
    }
}
