/*
 * Opens, revisits or returns to a character from a button on the character details screen, using a
 * trail of previously visited characters kept on the fragment. Every kind first checks and stamps
 * fragment.elapsedTime, the timestamp the fragment's other listeners also use, so taps less than a
 * second apart do nothing. Kind 0 and any unlisted kind look the character up in fragment.items,
 * and kind 1 asks the database; both hand HostActivity the trail extended by the current
 * character. Kind 2 instead pops the fragment back stack to that character.
 */
package app.characters;

import app.prefs.AppUtils;
import app.prefs.HostActivity;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.calderix.sinograms.CharacterDatabase;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * OnClickListener for a character button, ignoring clicks less than a second apart:
 *
 * kind 0 and others — go back if the character is the previous one, else open its entry from the items
 * kind 1            — go back if the character is the previous one, else open its entry from the database
 * kind 2            — pop the back stack to the character and update the last character
 */
public final class DebouncedClickListener implements View.OnClickListener {
  public final int               kind;
  public final CharacterDetailsFragment fragment;
  public final MaterialButton    btn;
  public final char              glyph;

  /**
   * The three-argument form always builds a kind 1 listener, which uses the database lookup; its
   * parameters come in a different order from the four-argument constructor.
   */
  public DebouncedClickListener(CharacterDetailsFragment fragment, char glyph, MaterialButton btn) {
    kind = 1;
    this.fragment = fragment;
    this.glyph = glyph;
    this.btn = btn;
  }

  public DebouncedClickListener(CharacterDetailsFragment fragment, MaterialButton btn, char glyph, int kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.btn = btn;
    this.glyph = glyph;
  }

  @Override public final void onClick(View view) {
    MaterialButton btn = this.btn;
    CharacterDetailsFragment fragment = this.fragment;
    char ch = this.glyph;
    switch (kind) {
      case 0: {
        String characterSet = fragment.previousCharacters;
        if (SystemClock.elapsedRealtime() - fragment.elapsedTime >= 1000L) {
          fragment.elapsedTime = SystemClock.elapsedRealtime();
          btn.setEnabled(false);
          try {
            // lastOrNull gives null for an empty trail, and String.valueOf turns that into "null",
            // which never equals a one-character string, so an empty trail always opens a new
            // entry. Example: with trail "AB", glyph 'B' goes back and glyph 'D' opens D.
            if (Intrinsics.areEqual(String.valueOf(ch), String.valueOf(StringsKt.lastOrNull(characterSet)))) {
              fragment.requireActivity().onBackPressed();
            } else {
              HostActivity activity = (HostActivity) fragment.getActivity();
              List items = fragment.items;
              // A hand-written first-match search that throws NoSuchElementException when no item
              // has this character; the catch below turns that into a debug log of the glyph.
              Iterator iterator = items.iterator();

              Object entry;
              do {
                if (!iterator.hasNext()) {
                  throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }

                entry = iterator.next();
              } while (!((DictionaryEntry) entry).character.equals(String.valueOf(ch)));

              // The new fragment's trail is the old trail plus the current source character,
              // trimmed. With trail "AB" on character C, opening D passes "ABC".
              HostActivity.startCharacterFragment(
                      activity,
                      (DictionaryEntry) entry,
                      StringsKt.trim((CharSequence) (characterSet + fragment.getSource().character)).toString());
            }
          } catch (Exception e) {
            // Any exception in the lookup or the navigation becomes a debug log of the glyph, and
            // the button is still re-enabled below.
            AppUtils.logDebug(ch);
          }
        }
        btn.setEnabled(true);
        break;
      }

      case 1: {
        String characterSet = fragment.previousCharacters;
        if (SystemClock.elapsedRealtime() - fragment.elapsedTime >= 1000L) {
          fragment.elapsedTime = SystemClock.elapsedRealtime();
          try {
            if (Intrinsics.areEqual(String.valueOf(ch), String.valueOf(StringsKt.lastOrNull(characterSet)))) {
              fragment.requireActivity().onBackPressed();
            } else {
              MainActivity mainActivity = MainActivity.instance;
              Intrinsics.checkNotNull(mainActivity);
              CharacterDatabase database = mainActivity.getDatabase();
              String character = String.valueOf(ch);
              int limit = CharacterDatabase.DEFAULT_LIMIT;
              // Only the first database match is used; an empty result leaves the screen unchanged
              // and logs nothing.
              ArrayList entries = database.findCharacters(character, false);
              if (!entries.isEmpty()) {
                HostActivity.startCharacterFragment(
                        (HostActivity) fragment.getActivity(),
                        (DictionaryEntry) entries.get(0),
                        StringsKt.trim((CharSequence) characterSet.concat(fragment.getSource().character)).toString());
              }
            }
          } catch (Exception e) {
            AppUtils.logDebug(ch);
          }
          btn.setEnabled(false);
        }
        btn.setEnabled(true);
        break;
      }

      case 2: {
        if (SystemClock.elapsedRealtime() - fragment.elapsedTime >= 1000L) {
          fragment.elapsedTime = SystemClock.elapsedRealtime();
          btn.setEnabled(false);
          FragmentManager queue = fragment.getQueue();
          String name = String.valueOf(ch);
          // Pops every back-stack entry above the one named by this character and, because the pop
          // is inclusive, that entry too; if no entry has that name, the stack is left as it is.
          // The fragment then refreshes its last-character state.
          queue.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
          fragment.updateLastCharacter();
        }
        btn.setEnabled(true);
        break;
      }

      default: {
        // The same items lookup as kind 0, so any kind other than 1 and 2 behaves like kind 0.
        String characterSet = fragment.previousCharacters;
        if (SystemClock.elapsedRealtime() - fragment.elapsedTime >= 1000L) {
          fragment.elapsedTime = SystemClock.elapsedRealtime();
          btn.setEnabled(false);
          try {
            if (Intrinsics.areEqual(String.valueOf(ch), String.valueOf(StringsKt.lastOrNull(characterSet)))) {
              fragment.requireActivity().onBackPressed();
            } else {
              HostActivity activity = (HostActivity) fragment.getActivity();
              List items = fragment.items;
              Iterator iterator = items.iterator();

              Object entry;
              do {
                if (!iterator.hasNext()) {
                  throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }

                entry = iterator.next();
              } while (!((DictionaryEntry) entry).character.equals(String.valueOf(ch)));

              HostActivity.startCharacterFragment(
                      activity,
                      (DictionaryEntry) entry,
                      StringsKt.trim((CharSequence) (characterSet + fragment.getSource().character)).toString());
            }
          } catch (Exception e) {
            AppUtils.logDebug(ch);
          }
        }
        btn.setEnabled(true);
        break;
      }
    }
  }
}
