/*
 * Binds the settings list to a RecyclerView with two row shapes chosen per position.
 * getItemViewType returns a layout resource id, onCreateViewHolder inflates that id and fills only
 * the holder fields that layout has, and onBindViewHolder writes a WordChip's data into those
 * fields. Headers show only a title. Item rows show either an icon, title, optional description
 * and check mark with a click handler, or, for the Informations kind, a panel with the app version
 * name. getFilter hands this adapter to a new SettingsMenuFilter.
 */
package app.message;

import app.characters.ActionClickListener;
import app.prefs.AppUtils;
import app.prefs.MenuAction;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.WordChip;
import com.calderix.sinograms.ui.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;


/**
 * Shows settings rows, each a WordChip that is either a header or an item. The view type is the
 * layout resource id itself, which onCreateViewHolder inflates directly.
 */
public final class SettingsMenuAdapter extends RecyclerView.Adapter<MenuViewHolder> implements Filterable, SettingsListener {

    public final SettingsFragment fragment;

    /**
     * Raw list of WordChip rows whose size is the row count; every read casts the element, so
     * anything else in it throws ClassCastException. It is public and non-final, and replacing it
     * without a RecyclerView notify call leaves the shown rows stale.
     */
    public List items;

    /**
     * Both fragment and parentView must be non-null or the checks throw before any field is set;
     * items is stored as given, so later changes to that list change what the adapter reports.
     */
    public SettingsMenuAdapter(SettingsFragment fragment, View view, ArrayList items) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(view, "parentView");
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Header chips, and any position at or past the end, map to the header layout; e.g. with 3
        // items, a non-header chip at position 1 gives menu_item, and position 3 gives
        // menu_item_header.
        if (position < this.items.size()) {
            List list = this.items;
            return ((WordChip) list.get(position)).isHeader ? AppResources.layout.menu_item_header : AppResources.layout.menu_item;
        } else {
            return AppResources.layout.menu_item_header;
        }
    }

    @Override
    public final void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        List list = this.items;
        WordChip wordChip = (WordChip) list.get(position);
        // Header chips take the final else branch and set only their title; item chips need the
        // item-layout fields, which onCreateViewHolder fills because getItemViewType gave them the
        // menu_item type.
        if (!wordChip.isHeader) {
            ImageView imageView = menuViewHolder.checkedImage;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageViewChecked");
                throw null;
            }
            // Hidden first on every bind because holders are recycled: a holder that last showed a
            // checked row would otherwise keep its check mark, and the Informations branch and
            // unchecked rows rely on this reset.
            imageView.setVisibility(View.GONE);
            // Non-Informations rows show the icon cell and hide the info panel, and the
            // Informations row does the opposite below; both visibilities are set each time
            // because a recycled holder may come from the other kind.
            if (wordChip.kind != MenuAction.Informations) {
                LinearLayout linearLayout = menuViewHolder.cellLayout;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cellLayout");
                    throw null;
                }
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout linearLayout2 = menuViewHolder.infoLayout;
                if (linearLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoLayout");
                    throw null;
                }
                linearLayout2.setVisibility(View.GONE);
                CardView cardView = menuViewHolder.iconFrame;
                if (cardView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("iconFrame");
                    throw null;
                }
                // wordChip.color goes through AppUtils.getColorCompat before it becomes the card
                // background.
                cardView.setCardBackgroundColor(AppUtils.getColorCompat(wordChip.color));
                ImageView imageView2 = menuViewHolder.iconImage;
                if (imageView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    throw null;
                }
                // wordChip.level is used as a drawable resource id for the icon.
                imageView2.setImageResource(wordChip.level);
                TextView textView = menuViewHolder.titleText;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("textView");
                    throw null;
                }
                textView.setText(wordChip.text);
                String description = wordChip.subText;
                // The description line is shown only for non-empty subText and set to GONE
                // otherwise, so a recycled holder does not keep an earlier row's text; subText
                // must not be null or length() throws.
                if (description.length() > 0) {
                    View view = menuViewHolder.descriptionText;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textViewDescripton");
                        throw null;
                    }
                    view.setVisibility(View.VISIBLE);
                    TextView textViewDescription = menuViewHolder.descriptionText;
                    if (textViewDescription == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textViewDescripton");
                        throw null;
                    }
                    textViewDescription.setText(description);
                } else {
                    View view2 = menuViewHolder.descriptionText;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("textViewDescripton");
                        throw null;
                    }
                    view2.setVisibility(View.GONE);
                }
                // The check mark shows only when the chip is both checked and enabled; checked but
                // disabled, or unchecked, leaves it hidden by the reset above.
                if (wordChip.checked) {
                    ImageView imageView3 = menuViewHolder.checkedImage;
                    if (imageView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imageViewChecked");
                        throw null;
                    }
                    imageView3.setVisibility(wordChip.enabled ? View.VISIBLE : View.GONE);
                }
                LinearLayout linearLayout3 = menuViewHolder.cellLayout;
                if (linearLayout3 != null) {
                    // A fresh listener is attached on each bind, replacing the one from the
                    // holder's previous row, so a tap acts on the chip now shown; 3 and this are
                    // passed to ActionClickListener unchanged.
                    linearLayout3.setOnClickListener(new ActionClickListener(wordChip, 3, this));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cellLayout");
                    throw null;
                }
            }
            // Informations row: the icon cell is hidden, and GONE views get no touch events, so a
            // listener left on it from an earlier binding cannot fire; the panel shows only the
            // version name.
            LinearLayout linearLayout4 = menuViewHolder.cellLayout;
            if (linearLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cellLayout");
                throw null;
            }
            linearLayout4.setVisibility(View.GONE);
            LinearLayout linearLayout5 = menuViewHolder.infoLayout;
            if (linearLayout5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("infoLayout");
                throw null;
            }
            linearLayout5.setVisibility(View.VISIBLE);
            TextView textViewVersion = menuViewHolder.versionView;
            if (textViewVersion != null) {
                MainActivity mainActivityInstance$ = MainActivity.instance;
                // Throws if MainActivity.instance has not been set when this row is bound.
                Intrinsics.checkNotNull(mainActivityInstance$);
                // The same version name the feedback sender puts in the version field.
                textViewVersion.setText(mainActivityInstance$.versionName);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textViewVersion");
                throw null;
            }
        } else {
            // Headers show wordChip.title, while item rows use text and subText.
            TextView textViewHeader = menuViewHolder.headerText;
            if (textViewHeader != null) {
                textViewHeader.setText(wordChip.title);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("textViewHeader");
                throw null;
            }
        }
    }

    @Override
    public final MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // viewType is the layout id from getItemViewType, so it is inflated as is; attachToRoot is
        // false because the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        MenuViewHolder menuViewHolder = new MenuViewHolder(inflate);
        // Any type other than menu_item gets the header treatment. Every lookup below must find
        // its view in the inflated layout, or the null check throws while the holder is created.
        if (viewType == AppResources.layout.menu_item) {
            View findViewById = inflate.findViewById(AppResources.id.cell_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            menuViewHolder.cellLayout = (LinearLayout) findViewById;

            View findViewById2 = inflate.findViewById(AppResources.id.info_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            menuViewHolder.infoLayout = (LinearLayout) findViewById2;

            View findViewById3 = inflate.findViewById(AppResources.id.icon_frame);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            menuViewHolder.iconFrame = (CardView) findViewById3;

            View findViewById4 = inflate.findViewById(AppResources.id.menu_item_image);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            menuViewHolder.iconImage = (ImageView) findViewById4;

            View findViewById5 = inflate.findViewById(AppResources.id.menu_item_text);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            menuViewHolder.titleText = (TextView) findViewById5;

            View findViewById6 = inflate.findViewById(AppResources.id.menu_item_description);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            menuViewHolder.descriptionText = (TextView) findViewById6;

            View findViewById7 = inflate.findViewById(AppResources.id.program_version);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            menuViewHolder.versionView = (TextView) findViewById7;

            View findViewById8 = inflate.findViewById(AppResources.id.button_cccedict);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
            menuViewHolder.cedictButton = (MaterialButton) findViewById8;

            View findViewById9 = inflate.findViewById(AppResources.id.button_cfdict);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
            menuViewHolder.cfdictButton = (MaterialButton) findViewById9;

            View findViewById10 = inflate.findViewById(AppResources.id.button_unihan);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
            menuViewHolder.unihanButton = (MaterialButton) findViewById10;

            View findViewById11 = inflate.findViewById(AppResources.id.button_xinhua);
            Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
            menuViewHolder.xinhuaButton = (MaterialButton) findViewById11;

            View findViewById12 = inflate.findViewById(AppResources.id.button_hyzd);
            Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
            menuViewHolder.hyzdButton = (MaterialButton) findViewById12;

            View findViewById13 = inflate.findViewById(AppResources.id.menu_item_checked);
            Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
            menuViewHolder.checkedImage = (ImageView) findViewById13;

            // The five source buttons get their listeners once per holder here rather than in
            // onBindViewHolder, because the page each opens depends only on the button; indices 0
            // to 4 match SourceClickListener's cases.
            MaterialButton materialButton = menuViewHolder.cedictButton;
            if (materialButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonSourcesCEDICT");
                throw null;
            }
            materialButton.setOnClickListener(new SourceClickListener(menuViewHolder, 0));

            MaterialButton materialButton2 = menuViewHolder.cfdictButton;
            if (materialButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonSourcesCFDICT");
                throw null;
            }
            materialButton2.setOnClickListener(new SourceClickListener(menuViewHolder, 1));

            MaterialButton materialButton3 = menuViewHolder.unihanButton;
            if (materialButton3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonSourcesUnihan");
                throw null;
            }
            materialButton3.setOnClickListener(new SourceClickListener(menuViewHolder, 2));

            MaterialButton materialButton4 = menuViewHolder.xinhuaButton;
            if (materialButton4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonXinhua");
                throw null;
            }
            materialButton4.setOnClickListener(new SourceClickListener(menuViewHolder, 3));

            MaterialButton materialButton5 = menuViewHolder.hyzdButton;
            if (materialButton5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("buttonHyzd");
                throw null;
            }
            materialButton5.setOnClickListener(new SourceClickListener(menuViewHolder, 4));
        } else {
            // Header holders get only this field; the item fields stay null, and onBindViewHolder
            // never reads them for a header chip.
            View findViewById14 = inflate.findViewById(AppResources.id.characterHeaderTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
            menuViewHolder.headerText = (TextView) findViewById14;
        }
        return menuViewHolder;
    }

    @Override
    public final Filter getFilter() {
        // A new filter wrapping this adapter is created on every call.
        return new SettingsMenuFilter(this);
    }
}
