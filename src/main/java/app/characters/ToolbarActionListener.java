/*
 * Handles two toolbar buttons of the character details view, chosen by kind. Both read and update
 * the fragment's elapsedTime, so taps within one second of the last accepted one are ignored
 * across this class and CharacterLookupClickListener. A nonzero kind treats data as a ProgressBar,
 * shows it and posts a ViewAnimationRunnable on the root view. Kind 0 treats data as a
 * DictionaryEntry and navigates to it.
 */
package app.characters;

import app.prefs.AppUtils;
import app.prefs.HostActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.calderix.sinograms.CharacterDatabase;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.R;

import java.util.ArrayList;

public final class ToolbarActionListener implements View.OnClickListener {
	public final CharacterDetailsFragment owner;
	public final MaterialButton button;
	public final Object data;
	public final View view;
	public final int kind;

	public ToolbarActionListener(CharacterDetailsFragment characterDetailsFragment, MaterialButton materialButton, Object obj, View view, int i) {
		this.kind = i;
		this.owner = characterDetailsFragment;
		this.button = materialButton;
		this.data = obj;
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		Object data = this.data;
		View rootView = this.view;
		View buttonView = this.button;
		CharacterDetailsFragment owner = this.owner;
		int kind = this.kind;
		if (kind != 0) {
			Intrinsics.checkNotNullParameter(owner, "this$0");
			// Ignore clicks within one second of the previous one
			if (SystemClock.elapsedRealtime() - owner.elapsedTime >= 1000) {
				owner.elapsedTime = SystemClock.elapsedRealtime();
				buttonView.setEnabled(false);
				((ProgressBar) data).setVisibility(0);
				rootView.post(new ViewAnimationRunnable(owner, rootView, 1));
			}
			// Reached for ignored taps too, so the button is re-enabled as soon as onClick
			// returns.
			buttonView.setEnabled(true);
			return;
		}
		DictionaryEntry entry = (DictionaryEntry) data;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		String previous = owner.previousCharacters;
		// Ignore clicks within one second of the previous one
		if (SystemClock.elapsedRealtime() - owner.elapsedTime >= 1000) {
			owner.elapsedTime = SystemClock.elapsedRealtime();
			buttonView.setEnabled(false);
			try {
				// The order of checks matters: a tap on the character already shown only scrolls
				// to the top, even if it is also the trail's last character. Otherwise, a match
				// with the trail's last character goes back, and any other character is looked up
				// and its first match opened with the extended trail.
				if (entry.character.equals(owner.getSource().character)) {
					((ScrollView) rootView.findViewById(R.id.scrollViewDetails)).smoothScrollTo(0, 0);
				} else if (entry.character.equals(String.valueOf(StringsKt.lastOrNull(previous)))) {
					owner.requireActivity().onBackPressed();
				} else {
					MainActivity mainActivity = MainActivity.instance;
					Intrinsics.checkNotNull(mainActivity);
					CharacterDatabase database = mainActivity.getDatabase();
					String character = entry.character;
					ArrayList<DictionaryEntry> results = database.findCharacters(character, false);
					if (!results.isEmpty()) {
						HostActivity.startCharacterFragment((HostActivity) owner.getActivity(), results.get(0), StringsKt.trim((CharSequence) previous.concat(owner.getSource().character)).toString());
					}
				}
			} catch (Exception e) {
				// Any exception from navigation or lookup is swallowed after the entry is logged,
				// so the button is still re-enabled below.
				AppUtils.logDebug(entry);
			}
		}
		buttonView.setEnabled(true);
	}
}
