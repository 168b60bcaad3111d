/*
 * Tells the grid how many columns each row of the instructions list spans. Stroke, order and
 * character items take one column each. Any other view type, and any position asked about while
 * the fragment has no adapter, spans the full count from updateSpanCount, so those rows take a
 * whole line.
 */
package app.ui.instructions;

import com.calderix.sinograms.R;
import com.calderix.sinograms.ui.instructions.InstructionsFragment;

import androidx.recyclerview.widget.GridLayoutManager;

public final class InstructionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final InstructionsFragment fragment;


    @Override
    public final int getSpanSize(int position) {
        Integer num;
        InstructionsAdapter instructionsAdapter = this.fragment.getAdapter();
        if (instructionsAdapter != null) {
            num = instructionsAdapter.getItemViewType(position);
        } else {
            num = null;
        }
        // View types are layout ids here, so matching is by comparing against the layout
        // resources.
        if (num != null && num.intValue() == R.layout.instruction_stroke_item) {
            return 1;
        }
        if (num != null && num.intValue() == R.layout.instruction_order_item) {
            return 1;
        }
        if (num != null && num.intValue() == R.layout.instruction_character_item) {
            return 1;
        }
        return this.fragment.updateSpanCount();
    }

    public InstructionSpanSizeLookup(InstructionsFragment instructionsFragment) {
        this.fragment = instructionsFragment;
    }

}
