package app.message;

import app.characters.ActionClickListener;
import app.prefs.AppConstants;
import app.prefs.AppUtils;
import app.prefs.MenuAction;

import app.collections.j_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.WordChip;
import com.calderix.sinograms.ui.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import v0.X_2;
import v0.y_2;

/**
 * Shows settings rows, each a WordChip that is either a header or an item. The view type is the
 * layout resource id itself, which e() inflates directly.
 */
public final class SettingsMenuAdapter extends y_2 implements Filterable, SettingsListener {

    public final SettingsFragment fragment;

    public List items;

    /**
     * The parent view is only checked, never stored. The given list is kept as is, so later
     * changes to it show up in the adapter.
     */
    public SettingsMenuAdapter(SettingsFragment fragment, View view, ArrayList items) {
        j_2.e("fragment", fragment);
        j_2.e("parentView", view);
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Row count is the list size, header rows included.
     */
    @Override
    public final int a() {
        return this.items.size();
    }

    /**
     * Positions past the end of the list fall back to the header layout rather than failing.
     */
    @Override
    public final int c(int position) {
        if (position < this.items.size()) {
            List list = this.items;
            return ((WordChip) list.get(position)).isHeader ? AppResources.layout.menu_item_header : AppResources.layout.menu_item;
        } else {
            return AppResources.layout.menu_item_header;
        }
    }

    /**
     * Holders are reused between rows, so every visibility this row depends on is set here rather
     * than left from a previous row. Items must be WordChip and holders MenuViewHolder.
     */
    @Override
    public final void d(X_2 holder, int position) {
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        List list = this.items;
        WordChip wordChip = (WordChip) list.get(position);
        if (!wordChip.isHeader) {
            // Hidden first so a reused row never keeps a tick. It is shown again below only for
            // chips that are checked and enabled.
            ImageView imageView = menuViewHolder.checkedImage;
            if (imageView == null) {
                j_2.k("imageViewChecked");
                throw null;
            }
            imageView.setVisibility(View.GONE);
            // Informations rows use the item layout but show only the info block with the version,
            // skipping the icon, text and click listener.
            if (wordChip.kind != MenuAction.Informations) {
                LinearLayout linearLayout = menuViewHolder.cellLayout;
                if (linearLayout == null) {
                    j_2.k("cellLayout");
                    throw null;
                }
                linearLayout.setVisibility(View.VISIBLE);
                LinearLayout linearLayout2 = menuViewHolder.infoLayout;
                if (linearLayout2 == null) {
                    j_2.k("infoLayout");
                    throw null;
                }
                linearLayout2.setVisibility(View.GONE);
                CardView cardView = menuViewHolder.iconFrame;
                if (cardView == null) {
                    j_2.k("iconFrame");
                    throw null;
                }
                AppConstants appConstants = AppConstants.INSTANCE;
                // The chip's colour string becomes the icon frame background.
                cardView.setCardBackgroundColor(AppUtils.parseColor(wordChip.color));
                ImageView imageView2 = menuViewHolder.iconImage;
                if (imageView2 == null) {
                    j_2.k("imageView");
                    throw null;
                }
                // level is used as a drawable resource id here.
                imageView2.setImageResource(wordChip.level);
                TextView textView = menuViewHolder.titleText;
                if (textView == null) {
                    j_2.k("textView");
                    throw null;
                }
                textView.setText(wordChip.text);
                String description = wordChip.subText;
                // An empty description hides its view, so no text from an earlier row remains
                // visible.
                if (description.length() > 0) {
                    View view = menuViewHolder.descriptionText;
                    if (view == null) {
                        j_2.k("textViewDescripton");
                        throw null;
                    }
                    view.setVisibility(View.VISIBLE);
                    TextView textViewDescription = menuViewHolder.descriptionText;
                    if (textViewDescription == null) {
                        j_2.k("textViewDescripton");
                        throw null;
                    }
                    textViewDescription.setText(description);
                } else {
                    View view2 = menuViewHolder.descriptionText;
                    if (view2 == null) {
                        j_2.k("textViewDescripton");
                        throw null;
                    }
                    view2.setVisibility(View.GONE);
                }
                if (wordChip.checked) {
                    ImageView imageView3 = menuViewHolder.checkedImage;
                    if (imageView3 == null) {
                        j_2.k("imageViewChecked");
                        throw null;
                    }
                    // A checked but disabled chip gets no tick.
                    imageView3.setVisibility(wordChip.enabled ? View.VISIBLE : View.GONE);
                }
                LinearLayout linearLayout3 = menuViewHolder.cellLayout;
                if (linearLayout3 != null) {
                    // Every bind replaces the listener, so a tap acts on the chip now shown, not
                    // the one bound before reuse. The 3 selects the listener's action.
                    linearLayout3.setOnClickListener(new ActionClickListener(wordChip, 3, this));
                    return;
                } else {
                    j_2.k("cellLayout");
                    throw null;
                }
            }
            LinearLayout linearLayout4 = menuViewHolder.cellLayout;
            if (linearLayout4 == null) {
                j_2.k("cellLayout");
                throw null;
            }
            // The regular cell is hidden and the info block shown instead.
            linearLayout4.setVisibility(View.GONE);
            LinearLayout linearLayout5 = menuViewHolder.infoLayout;
            if (linearLayout5 == null) {
                j_2.k("infoLayout");
                throw null;
            }
            linearLayout5.setVisibility(View.VISIBLE);
            TextView textViewVersion = menuViewHolder.versionView;
            if (textViewVersion != null) {
                MainActivity mainActivityInstance$ = MainActivity.instance;
                j_2.b(mainActivityInstance$);
                // The same query value the feedback sender puts in the version field.
                textViewVersion.setText(mainActivityInstance$.query);
            } else {
                j_2.k("textViewVersion");
                throw null;
            }
        } else {
            TextView textViewHeader = menuViewHolder.headerText;
            if (textViewHeader != null) {
                // Header rows only carry their title; nothing else is bound.
                textViewHeader.setText(wordChip.title);
            } else {
                j_2.k("textViewHeader");
                throw null;
            }
        }
    }

    @Override
    public final X_2 e(ViewGroup viewGroup, int viewType) {
        j_2.e("parent", viewGroup);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        j_2.b(inflate);
        MenuViewHolder menuViewHolder = new MenuViewHolder(inflate);
        if (viewType == AppResources.layout.menu_item) {
            View findViewById = inflate.findViewById(AppResources.id.cell_layout);
            j_2.d("findViewById(...)", findViewById);
            menuViewHolder.cellLayout = (LinearLayout) findViewById;

            View findViewById2 = inflate.findViewById(AppResources.id.info_layout);
            j_2.d("findViewById(...)", findViewById2);
            menuViewHolder.infoLayout = (LinearLayout) findViewById2;

            View findViewById3 = inflate.findViewById(AppResources.id.icon_frame);
            j_2.d("findViewById(...)", findViewById3);
            menuViewHolder.iconFrame = (CardView) findViewById3;

            View findViewById4 = inflate.findViewById(AppResources.id.menu_item_image);
            j_2.d("findViewById(...)", findViewById4);
            menuViewHolder.iconImage = (ImageView) findViewById4;

            View findViewById5 = inflate.findViewById(AppResources.id.menu_item_text);
            j_2.d("findViewById(...)", findViewById5);
            menuViewHolder.titleText = (TextView) findViewById5;

            View findViewById6 = inflate.findViewById(AppResources.id.menu_item_description);
            j_2.d("findViewById(...)", findViewById6);
            menuViewHolder.descriptionText = (TextView) findViewById6;

            View findViewById7 = inflate.findViewById(AppResources.id.program_version);
            j_2.d("findViewById(...)", findViewById7);
            menuViewHolder.versionView = (TextView) findViewById7;

            View findViewById8 = inflate.findViewById(AppResources.id.button_cccedict);
            j_2.d("findViewById(...)", findViewById8);
            menuViewHolder.cedictButton = (MaterialButton) findViewById8;

            View findViewById9 = inflate.findViewById(AppResources.id.button_cfdict);
            j_2.d("findViewById(...)", findViewById9);
            menuViewHolder.cfdictButton = (MaterialButton) findViewById9;

            View findViewById10 = inflate.findViewById(AppResources.id.button_unihan);
            j_2.d("findViewById(...)", findViewById10);
            menuViewHolder.unihanButton = (MaterialButton) findViewById10;

            View findViewById11 = inflate.findViewById(AppResources.id.button_xinhua);
            j_2.d("findViewById(...)", findViewById11);
            menuViewHolder.xinhuaButton = (MaterialButton) findViewById11;

            View findViewById12 = inflate.findViewById(AppResources.id.button_hyzd);
            j_2.d("findViewById(...)", findViewById12);
            menuViewHolder.hyzdButton = (MaterialButton) findViewById12;

            View findViewById13 = inflate.findViewById(AppResources.id.menu_item_checked);
            j_2.d("findViewById(...)", findViewById13);
            menuViewHolder.checkedImage = (ImageView) findViewById13;

            MaterialButton materialButton = menuViewHolder.cedictButton;
            if (materialButton == null) {
                j_2.k("buttonSourcesCEDICT");
                throw null;
            }
            // Opcodes 0 to 4 follow the button order CEDICT, CFDICT, Unihan, Xinhua, HYZD, and
            // SourceClickListener acts on that number, so keep the mapping fixed.
            materialButton.setOnClickListener(new SourceClickListener(menuViewHolder, 0));

            MaterialButton materialButton2 = menuViewHolder.cfdictButton;
            if (materialButton2 == null) {
                j_2.k("buttonSourcesCFDICT");
                throw null;
            }
            materialButton2.setOnClickListener(new SourceClickListener(menuViewHolder, 1));

            MaterialButton materialButton3 = menuViewHolder.unihanButton;
            if (materialButton3 == null) {
                j_2.k("buttonSourcesUnihan");
                throw null;
            }
            materialButton3.setOnClickListener(new SourceClickListener(menuViewHolder, 2));

            MaterialButton materialButton4 = menuViewHolder.xinhuaButton;
            if (materialButton4 == null) {
                j_2.k("buttonXinhua");
                throw null;
            }
            materialButton4.setOnClickListener(new SourceClickListener(menuViewHolder, 3));

            MaterialButton materialButton5 = menuViewHolder.hyzdButton;
            if (materialButton5 == null) {
                j_2.k("buttonHyzd");
                throw null;
            }
            materialButton5.setOnClickListener(new SourceClickListener(menuViewHolder, 4));
        } else {
            View findViewById14 = inflate.findViewById(AppResources.id.characterHeaderTextView);
            j_2.d("findViewById(...)", findViewById14);
            // Header holders get only this view; the item fields stay null.
            menuViewHolder.headerText = (TextView) findViewById14;
        }
        return menuViewHolder;
    }

    @Override
    public final Filter getFilter() {
        // A new filter bound to this adapter on every call.
        return new SettingsMenuFilter(this);
    }
}
