/*
 * A Filter that ignores its constraint. performFiltering reports the adapter's whole item list,
 * and publishResults only asks the adapter to redraw.
 */
package app.message;

import android.widget.Filter;

/** The settings rows are fixed: the filter passes them all through unchanged. */
public final class SettingsMenuFilter extends Filter {
    public final SettingsMenuAdapter adapter;

    public SettingsMenuFilter(SettingsMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // This runs on the filter's worker thread and reads adapter.items there.
        results.values = adapter.items;
        results.count = adapter.items.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.notifyDataSetChanged();
    }
}
