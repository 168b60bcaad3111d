/*
 * Handles a tap on a character button in the details view. Taps within one second of the
 * fragment's last accepted tap are ignored. A tap on the last character in the fragment's trail
 * goes back. Any other tap looks the character up and opens its details with the trail extended.
 * The timestamp is stored on the fragment, so this listener and ToolbarActionListener share one
 * window.
 */
package app.characters;

import app.prefs.AppUtils;
import app.prefs.HostActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.SystemClock;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.calderix.sinograms.CharacterDatabase;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.MainActivity;

import java.util.ArrayList;

public final class CharacterLookupClickListener implements View.OnClickListener {
	public final CharacterDetailsFragment host;
	public final MaterialButton button;
	public final char symbol;
	public final DictionaryEntry entry;

	public CharacterLookupClickListener(CharacterDetailsFragment characterDetailsFragment, MaterialButton materialButton, char c, DictionaryEntry dictionaryEntry) {
		this.host = characterDetailsFragment;
		this.button = materialButton;
		this.symbol = c;
		this.entry = dictionaryEntry;
	}

	@Override
	public final void onClick(View view) {
		char symbol = this.symbol;
		CharacterDetailsFragment host = this.host;
		Intrinsics.checkNotNullParameter(host, "this$0");
		String previous = host.previousCharacters;
		View buttonView = this.button;
		// Ignore clicks within one second of the previous one
		if (SystemClock.elapsedRealtime() - host.elapsedTime >= 1000) {
			host.elapsedTime = SystemClock.elapsedRealtime();
			buttonView.setEnabled(false);
			try {
				// lastOrNull gives null for an empty trail, and String.valueOf turns that into
				// "null", which never equals a one-character string, so an empty trail never goes
				// back. Example: with trail "AB", a tap on B goes back.
				if (Intrinsics.areEqual(String.valueOf(symbol), String.valueOf(StringsKt.lastOrNull(previous)))) {
					host.requireActivity().onBackPressed();
				} else {
					MainActivity mainActivity = MainActivity.instance;
					Intrinsics.checkNotNull(mainActivity);
					CharacterDatabase database = mainActivity.getDatabase();
					String character = String.valueOf(symbol);
					ArrayList<DictionaryEntry> results = database.findCharacters(character, false);
					if (!results.isEmpty()) {
						// Only the first match is opened, and it gets the old trail plus the
						// current source character, trimmed; for example "AB" plus "C" gives
						// "ABC". If there are no matches, nothing happens.
						HostActivity.startCharacterFragment((HostActivity) host.getActivity(), results.get(0), StringsKt.trim((CharSequence) previous.concat(host.getSource().character)).toString());
					}
				}
			} catch (Exception e) {
				// The exception is swallowed after the entry is logged, so control still reaches
				// the re-enable below.
				AppUtils.logDebug(this.entry);
			}
		}
		// This also runs for ignored taps, so the button stays disabled only while this handler
		// runs.
		buttonView.setEnabled(true);
	}
}
