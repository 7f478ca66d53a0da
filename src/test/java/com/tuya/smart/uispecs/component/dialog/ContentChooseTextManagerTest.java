/*
 * Shows a ContentChooseTextManager's list inside a plain Dialog under Robolectric and checks three
 * things: each row shows its string, a tapped row's index goes to the BooleanConfirmManager, and
 * the dialog stays open until confirm returns true. The divider check rebinds a recycled row to
 * see that its visibility follows the position it is bound to, not its first bind.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentChooseTextManagerTest {

    @Test
    public void aTapPassesTheRowIndexAndTheDialogClosesWhenConfirmSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> picked = new ArrayList<>();
        // The callback records each index it gets and returns true only on its second call. So the
        // first tap (row 1) must leave the dialog showing and the second tap (row 0) must close
        // it.
        ContentChooseTextManager manager = new ContentChooseTextManager(activity, new String[]{"Low", "High"},
                new BooleanConfirmManager() {
                    @Override
                    public boolean confirm(Object params) {
                        picked.add(params);
                        return picked.size() == 2;
                    }
                });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(manager.getContentView(dialog));
        dialog.show();
        // Runs pending main-thread work so the RecyclerView has laid out both rows before
        // getChildAt reads them.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_text);
        assertEquals("High", ((TextView) list.getChildAt(1).findViewById(R.id.tv_choose)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.v_line).getVisibility());

        list.getChildAt(1).performClick();
        assertTrue(dialog.isShowing());
        list.getChildAt(0).performClick();
        // Indices arrive as boxed Integers in tap order: 1 first, then 0.
        assertEquals(1, picked.get(0));
        assertEquals(0, picked.get(1));
        assertFalse(dialog.isShowing());
        // The holder that showed row 0, where the divider was INVISIBLE, is bound again to
        // position 1. Its divider must turn VISIBLE, so each bind sets the visibility afresh.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(list.getChildAt(0));
        list.getAdapter().bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.v_line).getVisibility());
    }
}
