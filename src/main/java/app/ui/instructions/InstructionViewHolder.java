/*
 * Holds the views of one row in the instructions list. The constructor assigns none of the fields,
 * so they must be set from outside after construction. Only four fields have getters, and each
 * getter throws Kotlin's UninitializedPropertyAccessException, naming the field, if the field is
 * still null. The other fields are read directly and stay null until assigned. The trailing throw
 * null in each getter is never reached, because the call before it always throws.
 */
package app.ui.instructions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.flexbox.FlexboxLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class InstructionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public and mutable so the code that binds a row can fill in whichever views its layout
     * contains.
     */
    public FlexboxLayout orderLayout;
    public TextView textViewPinyin;
    public FrameLayout frameLayoutExample;
    public TextView textViewHeaderCount;
    public TextView textViewHeader;
    public TextView textViewCharacter;
    public TextView textViewDescription;
    public FrameLayout frameLayoutStroke;
    public LinearLayout orderLayout1;
    public LinearLayout orderLayout2;

    public final FrameLayout getFrameLayoutExample() {
        FrameLayout frameLayout = this.frameLayoutExample;
        if (frameLayout != null) {
            return frameLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("frameLayoutExample");
        throw null;
    }

    public final LinearLayout getOrderLayout1() {
        LinearLayout linearLayout = this.orderLayout1;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("orderLayout1");
        throw null;
    }

    public final LinearLayout getOrderLayout2() {
        LinearLayout linearLayout = this.orderLayout2;
        if (linearLayout != null) {
            return linearLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("orderLayout2");
        throw null;
    }

    public final TextView getTextViewCharacter() {
        TextView textView = this.textViewCharacter;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textViewCharacter");
        throw null;
    }
    /**
     * Passing the row's view to the base class is all the setup done here.
     */
    public InstructionViewHolder(View view) {
        super(view);
    }



}
