/*
 * Pins a section header over the top of one of four kinds of RecyclerView list: characters,
 * sections, instructions or settings, chosen by the constructor used. Each constructor records a
 * type code and the listener, and adds a RecyclerTouchListener built from this decoration to the
 * view. On every onDrawOver, while the shared charactersGroup preference is nonzero, the list
 * walks back from its first attached item to the nearest header item. It then inflates a fresh
 * header view, fills it from that item, and measures and lays it out at the top. It draws the
 * header pinned, or pushed up by the next header scrolling in.
 */
package app.characters;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.SettingsListener;
import app.message.SettingsMenuAdapter;
import models.CharacterEntry;
import models.InstructionItem;
import app.prefs.PreferencesStore;
import app.prefs.TitledFragment;
import app.ui.instructions.InstructionsAdapter;
import app.ui.instructions.InstructionsListener;

import com.calderix.sinograms.AppResources;
import com.calderix.sinograms.DictionaryEntry;
import com.calderix.sinograms.WordChip;
import com.calderix.sinograms.ui.characters.CharactersFragment;
import com.calderix.sinograms.ui.instructions.InstructionsFragment;
import com.calderix.sinograms.ui.settings.SettingsFragment;

import java.util.Collection;
import java.util.List;

/**
 * Draws the header of the section shown at the top of a list pinned over it.
 */
public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * 0 for characters, 1 for sections, 2 for instructions and 3 for settings. It is set once by
     * the constructor, and onDrawOver switches on it, with 3 handled by the default branch.
     */
    public final int type;
    /**
     * At draw time this is cast to the adapter class for the type (CharacterListAdapter,
     * ListAdapter, InstructionsAdapter or SettingsMenuAdapter). A listener that implements the
     * interface but is not that class throws ClassCastException on the first draw.
     */
    public final Object listener; // listener of the kind selected by type
    /**
     * Measured height of the header built in the latest draw that reached layout. It stays 0 until
     * then and keeps its old value when a draw returns early.
     */
    public int headerHeight;

    /**
     * Characters list kind. The listener passed here must be a CharacterListAdapter at draw time.
     * The RecyclerTouchListener is given the same code as type.
     */
    public StickyHeaderDecoration(RecyclerView view, HeaderListener c) {
        this.type = 0;
        Intrinsics.checkNotNullParameter(view, "recyclerView");
        Intrinsics.checkNotNullParameter(c, "mListener");
        this.listener = c;
        // The constructor registers only the touch listener and never calls addItemDecoration.
        // onDrawOver runs only once the caller has also added this decoration to the view.
        RecyclerTouchListener headerTouchListener = new RecyclerTouchListener(this, 0);
        view.addOnItemTouchListener(headerTouchListener);
    }

    /**
     * Section list kind (type 1). At draw time the listener is read as ListAdapter with
     * CharacterEntry items, and the first header goes to SectionFragment.instance.headerView, not
     * to a TitledFragment.
     */
    public StickyHeaderDecoration(RecyclerView view, SectionListener c) {
        this.type = 1;
        Intrinsics.checkNotNullParameter(view, "recyclerView");
        Intrinsics.checkNotNullParameter(c, "mListener");
        this.listener = c;
        RecyclerTouchListener headerTouchListener = new RecyclerTouchListener(this, 1);
        view.addOnItemTouchListener(headerTouchListener);
    }

    /**
     * Instructions list kind (type 2). At draw time the listener is read as InstructionsAdapter,
     * whose InstructionItem dataset supplies both the header text and the header count.
     */
    public StickyHeaderDecoration(RecyclerView view, InstructionsListener c) {
        this.type = 2;
        Intrinsics.checkNotNullParameter(view, "recyclerView");
        Intrinsics.checkNotNullParameter(c, "mListener");
        this.listener = c;
        RecyclerTouchListener headerTouchListener = new RecyclerTouchListener(this, 2);
        view.addOnItemTouchListener(headerTouchListener);
    }

    /**
     * Settings list kind (type 3), drawn by the default branch. The listener is read as
     * SettingsMenuAdapter with WordChip items, and the first header goes to
     * SettingsFragment.currentInstance.
     */
    public StickyHeaderDecoration(RecyclerView view, SettingsListener c) {
        this.type = 3;
        Intrinsics.checkNotNullParameter(view, "recyclerView");
        Intrinsics.checkNotNullParameter(c, "mListener");
        this.listener = c;
        RecyclerTouchListener headerTouchListener = new RecyclerTouchListener(this, 3);
        view.addOnItemTouchListener(headerTouchListener);
    }

    /**
     * Runs after the children are drawn, so the header lands on top of them. All four branches
     * take the same steps. They differ only in the adapter and item classes, how the header text
     * is filled and which screen receives the first header. A change to the measuring or offset
     * logic has to be made in each branch to keep the lists alike.
     */
    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView view, RecyclerView.State state) {
        switch (type) {
            case 0:
                // Both checks throw before anything is drawn if canvas or state is null. The view
                // parameter itself is not checked.
                Intrinsics.checkNotNullParameter(canvas, "c");
                Intrinsics.checkNotNullParameter(state, "state");
                // A charactersGroup of 0 turns headers off, and nothing is drawn. This one
                // characters preference gates all four list kinds, including instructions and
                // settings.
                if (PreferencesStore.instance.charactersGroup != 0) {
                    // Index 0 is the topmost attached child, which may be only partly on screen.
                    // An empty list has no child here and draws nothing.
                    View topChild = view.getChildAt(0);
                    if (topChild != null) {
                        int topChildPosition = view.getChildAdapterPosition(topChild);
                        // getChildAdapterPosition returns NO_POSITION (-1) when the child has no
                        // current adapter position, for example during an update pass. The frame
                        // is then skipped rather than indexing the list with -1.
                        if (topChildPosition != RecyclerView.NO_POSITION) {
                            // displayedItems and updateHeader are reached through the
                            // CharacterListAdapter class, so the stored listener must be that
                            // class.
                            CharacterListAdapter headerListener = (CharacterListAdapter) listener;

                            // Traverse the list to find the header
                            while (!((DictionaryEntry) ((List) headerListener.displayedItems).get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            // Same search again
                            while (!((DictionaryEntry) ((List) headerListener.displayedItems).get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            // A new view is inflated on every frame. Passing the RecyclerView as
                            // root with attachToRoot false gives the view RecyclerView layout
                            // params, which the measure step reads, without adding it to the list.
                            View currentHeader = LayoutInflater.from(view.getContext())
                                    .inflate(AppResources.layout.character_item_header, view, false);
                            // The adapter fills the inflated view for the header at the position
                            // found above, before the null check below.
                            headerListener.updateHeader(currentHeader, topChildPosition);

                            // Only the first header inflated is handed to the fragment. Later
                            // frames build new views and leave the stored one as it is.
                            TitledFragment fragment = CharactersFragment.instance;
                            if (fragment != null && fragment.rootView == null) {
                                fragment.rootView = currentHeader;
                            }
                            // Throws NullPointerException if inflation gave null. In this branch
                            // updateHeader has already received the view by then.
                            Intrinsics.checkNotNull(currentHeader);
                            // Width is fixed to the list's width and height is left open, so the
                            // header takes its height from its own content.
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
                            int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.UNSPECIFIED);

                            // getChildMeasureSpec takes the list's padding off the width. Example:
                            // a 1080 px list with 16 px padding on each side and a match_parent
                            // header gives an exact width of 1048.
                            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                    widthSpec,
                                    view.getPaddingLeft() + view.getPaddingRight(),
                                    currentHeader.getLayoutParams().width
                            );
                            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                    heightSpec,
                                    view.getPaddingTop() + view.getPaddingBottom(),
                                    currentHeader.getLayoutParams().height
                            );

                            // Laid out at the origin, so getBottom() afterwards equals the
                            // measured height, the same value kept in headerHeight.
                            currentHeader.measure(childWidthSpec, childHeightSpec);
                            currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), headerHeight = currentHeader.getMeasuredHeight());

                            View nextHeader = null;
                            int headerBottom = currentHeader.getBottom();
                            int childCount = view.getChildCount();

                            // Finds the first child that spans the header's bottom edge: its top
                            // is at or above that edge and its bottom is below it. This is the row
                            // the header currently overlaps at its lower edge.
                            for (int i = 0; i < childCount; i++) {
                                View child = view.getChildAt(i);
                                if (child.getBottom() > headerBottom && child.getTop() <= headerBottom) {
                                    nextHeader = child;
                                    break;
                                }
                            }

                            // With no child at the header's bottom edge, the header is drawn at
                            // the top whatever the group setting's sign.
                            if (nextHeader == null) {
                                // nothing under the header: draw it at the top
                                canvas.save();
                                canvas.translate(0, 0);
                                currentHeader.draw(canvas);
                                canvas.restore();
                            }
                            else {
                                // If the row at the header's bottom edge is itself a header, the
                                // pinned header moves up so its bottom meets that row's top.
                                int nextTopPosition = view.getChildAdapterPosition(nextHeader);
                                if (nextTopPosition != RecyclerView.NO_POSITION && ((DictionaryEntry) ((List) headerListener.displayedItems).get(nextTopPosition)).isHeader) {
                                    // it is time for the next header to take over
                                    canvas.save();

                                    // Example: a header 48 px high and a next header whose top is
                                    // at 30 give a shift of -18, so only the lower 30 px of the
                                    // old header stay visible.
                                    canvas.translate(0, nextHeader.getTop() - currentHeader.getHeight());
                                    currentHeader.draw(canvas);
                                    // restore undoes the translation so the canvas is unshifted
                                    // for other decorations and for the next frame.
                                    canvas.restore();
                                }
                                else if (PreferencesStore.instance.charactersGroup > 0) {
                                    // keep the header pinned at the top
                                    canvas.save();
                                    // Reached only when charactersGroup is above 0. A negative
                                    // value passes the gate at the top, but with a non-header row
                                    // at the edge nothing is drawn this frame.
                                    canvas.translate(0, 0);
                                    currentHeader.draw(canvas);
                                    canvas.restore();
                                }
                            }
                        }
                    }
                }
                // Each case ends with break, so only the branch for this decoration's type runs.
                break;
            // Section list: the same steps as the characters case, but the header text is set here
            // directly from CharacterEntry.label and the first header goes to SectionFragment.
            case 1:
                Intrinsics.checkNotNullParameter(canvas, "c");
                Intrinsics.checkNotNullParameter(state, "state");
                if (PreferencesStore.instance.charactersGroup != 0) {
                    // Reused below for the adapter position of the row at the header's bottom
                    // edge, after the header text has already been read.
                    int topChildPosition;
                    View topChild = view.getChildAt(0);
                    if (topChild != null) {
                        topChildPosition = view.getChildAdapterPosition(topChild);
                        if (topChildPosition != RecyclerView.NO_POSITION) {
                            // items is read from the ListAdapter class, so the stored listener
                            // must be that class.
                            ListAdapter sectionListener = (ListAdapter) listener;

                            // Traverse the list to find the header:
                            while (!((CharacterEntry) sectionListener.items.get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            // Same search again:
                            while (!((CharacterEntry) sectionListener.items.get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            View currentHeader = LayoutInflater.from(view.getContext())
                                    .inflate(AppResources.layout.character_item_header, view, false);
                            // A null view or an empty items list leaves the inflated text as it
                            // is.
                            if (currentHeader != null && !sectionListener.items.isEmpty()) {
                                TextView textView = currentHeader.findViewById(AppResources.id.characterHeaderTextView);
                                // The label of the header item found above becomes the header
                                // text.
                                textView.setText(((CharacterEntry) sectionListener.items.get(topChildPosition)).label);
                            }

                            // Stored on the dialog's headerView field, and only while that field
                            // is still null.
                            SectionFragment dialog = SectionFragment.instance;
                            if (dialog != null && dialog.headerView == null) {
                                dialog.headerView = currentHeader;
                            }
                            // Throws NullPointerException if inflation gave null. Here the null
                            // test above has already let such a view pass unfilled.
                            Intrinsics.checkNotNull(currentHeader);
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
                            int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.UNSPECIFIED);

                            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                    widthSpec,
                                    view.getPaddingLeft() + view.getPaddingRight(),
                                    currentHeader.getLayoutParams().width
                            );
                            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                    heightSpec,
                                    view.getPaddingTop() + view.getPaddingBottom(),
                                    currentHeader.getLayoutParams().height
                            );

                            currentHeader.measure(childWidthSpec, childHeightSpec);
                            // headerHeight is refreshed in this branch as well, from this list's
                            // header.
                            currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), headerHeight = currentHeader.getMeasuredHeight());

                            View nextHeader = null;
                            int headerBottom = currentHeader.getBottom();
                            int childCount = view.getChildCount();

                            // The same edge search as the characters case, against this header's
                            // bottom.
                            for (int i = 0; i < childCount; i++) {
                                View child = view.getChildAt(i);
                                if (child.getBottom() > headerBottom && child.getTop() <= headerBottom) {
                                    nextHeader = child;
                                    break;
                                }
                            }

                            if (nextHeader == null) {
                                // nothing under the header: draw it at the top
                                canvas.save();
                                canvas.translate(0, 0);
                                currentHeader.draw(canvas);
                                canvas.restore();
                            }
                            else {
                                // Overwrites the header position with the edge row's position. The
                                // header text is already set, so only the test below uses the new
                                // value.
                                topChildPosition = view.getChildAdapterPosition(nextHeader);
                                if (topChildPosition != RecyclerView.NO_POSITION && ((CharacterEntry) sectionListener.items.get(topChildPosition)).isHeader) {
                                    // it is time for the next header to take over
                                    canvas.save();

                                    // Shifts up by the overlap. Example: a 40 px header and a next
                                    // top of 10 translate by -30.
                                    canvas.translate(0, nextHeader.getTop() - currentHeader.getHeight());
                                    currentHeader.draw(canvas);
                                    canvas.restore();
                                }
                                else if (PreferencesStore.instance.charactersGroup > 0) {
                                    // keep the header pinned at the top
                                    canvas.save();
                                    canvas.translate(0, 0);
                                    // Drawn pinned only for charactersGroup above 0.
                                    currentHeader.draw(canvas);
                                    canvas.restore();
                                }
                            }
                        }
                    }
                }
                // Ends the section branch.
                break;
            // Instructions list: the header shows the item's headerText and, in a second text
            // view, its headerCount in parentheses.
            case 2:
                Intrinsics.checkNotNullParameter(canvas, "c");
                Intrinsics.checkNotNullParameter(state, "state");
                if (PreferencesStore.instance.charactersGroup != 0) {
                    View topChild = view.getChildAt(0);
                    if (topChild != null) {
                        int topChildPosition = view.getChildAdapterPosition(topChild);
                        if (topChildPosition != RecyclerView.NO_POSITION) {
                            // dataset is read from the InstructionsAdapter class, so the stored
                            // listener must be that class.
                            InstructionsAdapter headerListener = (InstructionsAdapter) listener;

                            // Traverse the list to find the header
                            while (!((InstructionItem) ((List) headerListener.dataset).get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            // Same search again
                            while (!((InstructionItem) ((List) headerListener.dataset).get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            View currentHeader = LayoutInflater.from(view.getContext())
                                    .inflate(AppResources.layout.character_item_header, view, false);
                            // Both text views are filled only when the view exists and dataset is
                            // not empty.
                            if (currentHeader != null && !((Collection) headerListener.dataset).isEmpty()) {
                                TextView textView = currentHeader.findViewById(AppResources.id.characterHeaderTextView);
                                textView.setText(((InstructionItem) ((List) headerListener.dataset).get(topChildPosition)).headerText);

                                TextView countView =  currentHeader.findViewById(AppResources.id.characterCountHeaderTextView);
                                // Example: a headerCount of 12 shows as (12), preceded by a space
                                // that separates it from the header text.
                                countView.setText(" (" + ((InstructionItem) ((List) headerListener.dataset).get(topChildPosition)).headerCount + ")");
                            }

                            // The instructions screen's static instance receives the first header
                            // view, only while its rootView is null.
                            TitledFragment fragment = InstructionsFragment.instance;
                            if (fragment != null && fragment.rootView == null) {
                                fragment.rootView = currentHeader;
                            }
                            // Throws NullPointerException if inflation gave null, after the fill
                            // step has already skipped it.
                            Intrinsics.checkNotNull(currentHeader);
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
                            int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.UNSPECIFIED);

                            // The padding is subtracted as in the characters case, so the header
                            // spans the list's inner width.
                            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                    widthSpec,
                                    view.getPaddingLeft() + view.getPaddingRight(),
                                    currentHeader.getLayoutParams().width
                            );
                            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                    heightSpec,
                                    view.getPaddingTop() + view.getPaddingBottom(),
                                    currentHeader.getLayoutParams().height
                            );

                            currentHeader.measure(childWidthSpec, childHeightSpec);
                            // The header keeps its top at 0, and its height becomes headerHeight.
                            currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), headerHeight = currentHeader.getMeasuredHeight());

                            View nextHeader = null;
                            int headerBottom = currentHeader.getBottom();
                            int childCount = view.getChildCount();

                            // Picks the child spanning the header's bottom edge, the first one in
                            // child order.
                            for (int i = 0; i < childCount; i++) {
                                View child = view.getChildAt(i);
                                if (child.getBottom() > headerBottom && child.getTop() <= headerBottom) {
                                    nextHeader = child;
                                    break;
                                }
                            }

                            if (nextHeader == null) {
                                // nothing under the header: draw it at the top
                                canvas.save();
                                canvas.translate(0, 0);
                                currentHeader.draw(canvas);
                                canvas.restore();
                            }
                            else {
                                int nextTopPosition = view.getChildAdapterPosition(nextHeader);
                                // Only a header row at the edge pushes the pinned header up. An
                                // ordinary item row leaves it pinned.
                                if (nextTopPosition != RecyclerView.NO_POSITION && ((InstructionItem) ((List) headerListener.dataset).get(nextTopPosition)).isHeader) {
                                    // it is time for the next header to take over
                                    canvas.save();

                                    // The same push-up shift, so the two headers touch and do not
                                    // overlap.
                                    canvas.translate(0, nextHeader.getTop() - currentHeader.getHeight());
                                    currentHeader.draw(canvas);
                                    canvas.restore();
                                }
                                else if (PreferencesStore.instance.charactersGroup > 0) {
                                    // keep the header pinned at the top
                                    canvas.save();
                                    // Pinned at the top for a positive charactersGroup.
                                    canvas.translate(0, 0);
                                    currentHeader.draw(canvas);
                                    canvas.restore();
                                }
                            }
                        }
                    }
                }
                // Ends the instructions branch.
                break;
            // Reached for type 3, the settings list. Every constructor sets 0 to 3, so no other
            // code arrives here. The header text comes from the WordChip title.
            default:
                Intrinsics.checkNotNullParameter(canvas, "c");
                Intrinsics.checkNotNullParameter(state, "state");
                if (PreferencesStore.instance.charactersGroup != 0) {
                    View topChild = view.getChildAt(0);
                    if (topChild != null) {
                        int topChildPosition = view.getChildAdapterPosition(topChild);
                        if (topChildPosition != RecyclerView.NO_POSITION) {
                            // items is read from the SettingsMenuAdapter class, so the stored
                            // listener must be that class.
                            SettingsMenuAdapter headerListener = (SettingsMenuAdapter) listener;

                            // Traverse the list to find the header
                            while (!((WordChip) headerListener.items.get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            // Same search again
                            while (!((WordChip) headerListener.items.get(topChildPosition)).isHeader) {
                                topChildPosition--;
                                if (topChildPosition < 0) {
                                    topChildPosition = 0;
                                    break;
                                }
                            }

                            View currentHeader = LayoutInflater.from(view.getContext())
                                    .inflate(AppResources.layout.character_item_header, view, false);
                            // The title is set only when the view exists and items is not empty.
                            if (currentHeader != null && !((Collection) headerListener.items).isEmpty()) {
                                TextView textView = currentHeader.findViewById(AppResources.id.characterHeaderTextView);
                                textView.setText(((WordChip) headerListener.items.get(topChildPosition)).title);
                            }

                            // The settings screen's current instance receives the first header,
                            // only while its rootView is null.
                            TitledFragment fragment = SettingsFragment.currentInstance;
                            if (fragment != null && fragment.rootView == null) {
                                fragment.rootView = currentHeader;
                            }
                            // Throws NullPointerException if inflation gave null.
                            Intrinsics.checkNotNull(currentHeader);
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
                            int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.UNSPECIFIED);

                            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                    widthSpec,
                                    view.getPaddingLeft() + view.getPaddingRight(),
                                    currentHeader.getLayoutParams().width
                            );
                            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                    heightSpec,
                                    view.getPaddingTop() + view.getPaddingBottom(),
                                    currentHeader.getLayoutParams().height
                            );

                            currentHeader.measure(childWidthSpec, childHeightSpec);
                            // Layout at the origin makes the header's bottom equal headerHeight
                            // for the edge search below.
                            currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), headerHeight = currentHeader.getMeasuredHeight());

                            View nextHeader = null;
                            int headerBottom = currentHeader.getBottom();
                            int childCount = view.getChildCount();

                            // Finds the first child whose span includes the header's bottom edge.
                            for (int i = 0; i < childCount; i++) {
                                View child = view.getChildAt(i);
                                if (child.getBottom() > headerBottom && child.getTop() <= headerBottom) {
                                    nextHeader = child;
                                    break;
                                }
                            }

                            if (nextHeader == null) {
                                // nothing under the header: draw it at the top
                                canvas.save();
                                canvas.translate(0, 0);
                                currentHeader.draw(canvas);
                                canvas.restore();
                            }
                            else {
                                int nextTopPosition = view.getChildAdapterPosition(nextHeader);
                                // A header row at the edge pushes the pinned settings header up.
                                // Example: with a 56 px header and a next top of 20, it shifts by
                                // -36.
                                if (nextTopPosition != RecyclerView.NO_POSITION && ((WordChip) headerListener.items.get(nextTopPosition)).isHeader) {
                                    // it is time for the next header to take over
                                    canvas.save();

                                    canvas.translate(0, nextHeader.getTop() - currentHeader.getHeight());
                                    currentHeader.draw(canvas);
                                    canvas.restore();
                                }
                                else if (PreferencesStore.instance.charactersGroup > 0) {
                                    // keep the header pinned at the top
                                    canvas.save();
                                    // Pinned only when charactersGroup is above 0.
                                    canvas.translate(0, 0);
                                    currentHeader.draw(canvas);
                                    canvas.restore();
                                }
                            }
                        }
                    }
                }
                // Ends the settings branch and the switch.
                break;
        }
    }
}
