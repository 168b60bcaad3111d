// A library copy, out of the build: R8 had merged this library code into the app's NavigationClickListener.
// Nothing in the app creates it and it uses library internals, so the app's class keeps only its
// own branches and this one stands here, as the first commit's other library copies do. See README.
package app.characters;

import android.text.Editable;
import android.view.View;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;
import V1.d_2;
import V1.i_2;
import V1.v_2;
import com.google.android.material.datepicker.m_2;

public final class LibraryNavigationClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	@Override
	public final void onClick(View view) {
		switch (kind) {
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
