/*
 * Dispatches a click by kind: 0 makes a CharacterDetailsFragment's activity go back, 1 closes a
 * DrawerLayout's start drawer, 2 finishes a DrawingFragment's host activity, and 3 makes a
 * MessageFragment's activity go back. The target must have the type its kind expects or the cast
 * throws, and kinds outside 0 to 3 do nothing.
 */
package app.characters;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.message.MessageFragment;

public final class NavigationClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public NavigationClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				CharacterDetailsFragment fragment = (CharacterDetailsFragment) target;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
				fragment.requireActivity().onBackPressed();
				break;
			case 1:
				DrawerLayout drawerLayout = (DrawerLayout) target;
				drawerLayout.closeDrawer(GravityCompat.START);
				break;
			case 2:
				DrawingFragment drawing = (DrawingFragment) target;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawing, "this$0");
				drawing.getHostActivity().finish();
				break;
			case 3:
				MessageFragment message = (MessageFragment) target;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "this$0");
				message.getActivity().onBackPressed();
				break;
		}
	}
}
