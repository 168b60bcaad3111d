package app.ui.instructions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.collections.j_2;

import com.google.android.flexbox.FlexboxLayout;

import v0.X_2;

/**
 * The row views are assigned after construction, so these fields stay null until the row is bound.
 */
public final class InstructionViewHolder extends X_2 {

    public FlexboxLayout flexboxLayout;
    public TextView textViewOrder;
    public FrameLayout frameLayoutExample;
    public TextView textViewSubtitle;
    public TextView textViewTitle;
    public TextView textViewCharacter;
    public TextView textViewDescription;
    public FrameLayout frameLayout;
    public LinearLayout orderLayout1;
    public LinearLayout orderLayout2;

    /**
     * The getters never return null. An unassigned field is reported by name and ends in an
     * exception, so binding must run before any click handler reads a view.
     */
    public final FrameLayout getFrameLayoutExample() {
        FrameLayout frameLayout = this.frameLayoutExample;
        if (frameLayout != null) {
            return frameLayout;
        }
        j_2.k("frameLayoutExample");
        throw null;
    }

    public final LinearLayout getOrderLayout1() {
        LinearLayout linearLayout = this.orderLayout1;
        if (linearLayout != null) {
            return linearLayout;
        }
        j_2.k("orderLayout1");
        throw null;
    }

    public final LinearLayout getOrderLayout2() {
        LinearLayout linearLayout = this.orderLayout2;
        if (linearLayout != null) {
            return linearLayout;
        }
        j_2.k("orderLayout2");
        throw null;
    }

    public final TextView getTextViewCharacter() {
        TextView textView = this.textViewCharacter;
        if (textView != null) {
            return textView;
        }
        j_2.k("textViewCharacter");
        throw null;
    }
    public InstructionViewHolder(View view) {
        super(view);
    }



}
