/*
 * Handles clicks in the instructions list by opening the details screen for a character. The index
 * picks the source: 0 uses the example frame and the item's definition, 1 and 2 use the first and
 * second order definitions, and any other value uses the character text with the definition. The
 * timestamp in the adapter's itemId is shared by every listener built with that adapter, so a
 * quick second click anywhere in the list is dropped. Large screens get the popup activity, and
 * other screens get the full-screen one. The first database match is passed as the "source" extra.
 */
package app.ui.instructions;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.characters.data.CharacterDefinition;
import models.InstructionItem;
import app.prefs.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import com.calderix.sinograms.CharacterDatabase;
import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.ui.characters.CharactersDetailsActivity;
import com.calderix.sinograms.ui.characters.CharactersDetailsPopupActivity;

import java.util.List;

public final class CharacterClickListener implements View.OnClickListener {

    /**
     * Its itemId field holds the time of the last accepted click, not an item id.
     */
    public final InstructionsAdapter adapter;

    public final InstructionViewHolder holder;

    public final InstructionItem item;


    @Override
    public final void onClick(View view) {
        // Each branch ignores a click that follows the previous one within a second
        if(index==0) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            // If the last accepted click was at 5000 ms, a click at 5600 ms gives 600 and is
            // dropped, while one at 6000 ms passes and becomes the new time.
            if (SystemClock.elapsedRealtime() - adapter.itemId >= 1000) {
                adapter.itemId = SystemClock.elapsedRealtime();
                // The view is disabled while the launch is set up and then re-enabled after this
                // block, whether or not the click was accepted.
                holder.getFrameLayoutExample().setEnabled(false);


                Intrinsics.checkNotNull(MainActivity.instance);
                Intent intent = !AppUtils.isLargeScreen() ? new Intent(MainActivity.instance, CharactersDetailsActivity.class) : new Intent(MainActivity.instance, CharactersDetailsPopupActivity.class);
                Intrinsics.checkNotNull(MainActivity.instance);
                CharacterDatabase database = MainActivity.instance.getDatabase();
                CharacterDefinition characterDefinition = item.definition;
                Intrinsics.checkNotNull(characterDefinition);
                int mode = CharacterDatabase.DEFAULT_MODE;
                intent.putExtra("source", database.findCharacters(characterDefinition.character, false).get(0));
                Context context = MainActivity.instance;
                Intrinsics.checkNotNull(context);
                context.startActivity(intent);
            }
            holder.getFrameLayoutExample() .setEnabled(true);
        }

        else if(index==1) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            if (SystemClock.elapsedRealtime() - adapter.itemId >= 1000) {
                adapter.itemId = SystemClock.elapsedRealtime();
                holder.getOrderLayout1().setEnabled(false);


                Intrinsics.checkNotNull(MainActivity.instance);
                Intent intent= !AppUtils.isLargeScreen() ? new Intent(MainActivity.instance, CharactersDetailsActivity.class) : new Intent(MainActivity.instance, CharactersDetailsPopupActivity.class);
                Intrinsics.checkNotNull(MainActivity.instance);
                CharacterDatabase database= MainActivity.instance.getDatabase();
                // Branch 1 reads element 0 of this list and branch 2 reads element 1, so index 2
                // needs at least two order definitions.
                List list = item.orderDefinitions;
                Intrinsics.checkNotNull(list);
                int mode = CharacterDatabase.DEFAULT_MODE;
                intent.putExtra("source", database.findCharacters(((CharacterDefinition)list.get(0)).character, false).get(0));
                Context context = MainActivity.instance;
                Intrinsics.checkNotNull(context);
                context.startActivity(intent);

            }
            holder.getOrderLayout1().setEnabled(true);
        }

        else if(index==2) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            if (SystemClock.elapsedRealtime() - adapter.itemId >= 1000) {
                adapter.itemId = SystemClock.elapsedRealtime();
                holder.getOrderLayout2().setEnabled(false);


                Intrinsics.checkNotNull(MainActivity.instance);
                Intent intent= !AppUtils.isLargeScreen() ? new Intent(MainActivity.instance, CharactersDetailsActivity.class) : new Intent(MainActivity.instance, CharactersDetailsPopupActivity.class);
                Intrinsics.checkNotNull(MainActivity.instance);
                CharacterDatabase database = MainActivity.instance.getDatabase();
                List list = item.orderDefinitions;
                Intrinsics.checkNotNull(list);
                int mode = CharacterDatabase.DEFAULT_MODE;
                intent.putExtra("source", database.findCharacters(((CharacterDefinition)list.get(1)).character, false).get(0));
                Context context = MainActivity.instance;
                Intrinsics.checkNotNull(context);
                context.startActivity(intent);

            }
            holder.getOrderLayout2().setEnabled(true);
        }

        else {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            if (SystemClock.elapsedRealtime() - adapter.itemId >= 1000) {
                adapter.itemId = SystemClock.elapsedRealtime();
                holder.getTextViewCharacter().setEnabled(false);


                Intrinsics.checkNotNull(MainActivity.instance);
                Intent intent= !AppUtils.isLargeScreen() ? new Intent(MainActivity.instance, CharactersDetailsActivity.class) : new Intent(MainActivity.instance, CharactersDetailsPopupActivity.class);
                Intrinsics.checkNotNull(MainActivity.instance);
                CharacterDatabase database = MainActivity.instance.getDatabase();
                CharacterDefinition characterDefinition = item.definition;
                Intrinsics.checkNotNull(characterDefinition);
                int mode = CharacterDatabase.DEFAULT_MODE;
                intent.putExtra("source", database.findCharacters(characterDefinition.character, false).get(0));
                Context context = MainActivity.instance;
                Intrinsics.checkNotNull(context);
                context.startActivity(intent);

            }
            holder.getTextViewCharacter().setEnabled(true);
        }

    }

    /**
     * 0, 1 and 2 pick specific views; every other value falls to the character-text branch.
     */
    public final int index;

    public CharacterClickListener(InstructionsAdapter adapter, InstructionViewHolder holder, InstructionItem item, int i) {
        this.index = i;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }


}
