package app.characters;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.message.MessageFragment;
import app.collections.j_2;

import V1.d_2;
import V1.i_2;
import V1.v_2;
import com.google.android.material.datepicker.m_2;

/**
 * One listener class serves several unrelated buttons. The target's runtime type must match the
 * kind, or the cast throws ClassCastException.
 */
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
				j_2.e("this$0", fragment);
				fragment.requireActivity().onBackPressed();
				break;
			case 1:
				DrawerLayout drawerLayout = (DrawerLayout) target;
				// The same gravity value is used for the lookup and for the error text, so both
				// always refer to the same drawer.
				View findDrawerWithGravity = drawerLayout.d(8388611);
				if (findDrawerWithGravity != null) {
					drawerLayout.b(findDrawerWithGravity);
				} else {
					// A missing drawer is not ignored: the click throws and is not swallowed here.
					throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.i(8388611));
				}
				break;
			case 2:
				DrawingFragment drawing = (DrawingFragment) target;
				j_2.e("this$0", drawing);
				drawing.getHostActivity().finish();
				break;
			case 3:
				MessageFragment message = (MessageFragment) target;
				j_2.e("this$0", message);
				message.getActivity().onBackPressed();
				break;
			case 4:
				d_2 clearDelegate = (d_2) target;
				// Nothing happens without an attached field; q() runs only after the text has been
				// cleared.
				if (clearDelegate.i != null) {
					Editable text = clearDelegate.i.getText();
					if (text != null) {
						text.clear();
					}
					clearDelegate.q();
				}
				break;
			case 5:
				i_2 dropdownDelegate = (i_2) target;
				dropdownDelegate.u();
				break;
			case 6:
				v_2 passwordDelegate = (v_2) target;
				TextView field = passwordDelegate.f;
				if (field != null) {
					// Captured before the transformation changes and written back afterwards, so
					// the cursor stays where it was.
					int selectionEnd = field.getSelectionEnd();
					if (passwordDelegate.f != null && passwordDelegate.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
						passwordDelegate.f.setTransformationMethod(null);
					} else {
						passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					// A negative value means there is no selection to restore.
					if (selectionEnd >= 0) {
						passwordDelegate.f.setSelection(selectionEnd);
					}
					passwordDelegate.q();
				}
				break;
			default:
				m_2 picker = (m_2) target;
				picker.X();
				throw null;
		}
	}
}
