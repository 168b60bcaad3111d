package app.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View fields are filled by SettingsMenuAdapter.onCreateViewHolder according to view type. Header rows set only
 * headerText, item rows set every other view field, and the unset ones stay null.
 */
public final class MenuViewHolder extends RecyclerView.ViewHolder {

    public TextView headerText;

    public CardView iconFrame;

    public ImageView iconImage;

    public LinearLayout infoLayout;

    public LinearLayout cellLayout;

    public TextView titleText;

    public TextView descriptionText;

    public TextView versionView;

    public MaterialButton cedictButton;

    public MaterialButton cfdictButton;

    public MaterialButton unihanButton;

    public MaterialButton xinhuaButton;

    public MaterialButton hyzdButton;

    public ImageView checkedImage;

    public long itemId;

    public MenuViewHolder(View view) {
        super(view);
    }
}
