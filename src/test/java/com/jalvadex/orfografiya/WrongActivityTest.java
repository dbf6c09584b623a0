/*
 * Checks the mistakes screen: Wrong records are saved first, then WrongActivity shows one
 * RecyclerView card per record, each with the question title, the answer given and the right
 * answer. A tap on a card opens a dialog with the record's opis that only OK closes. The drawer's
 * mistakes item reloads the list from the store.
 */
package com.jalvadex.orfografiya;

import static com.jalvadex.orfografiya.MainActivityTest.assertDialog;
import static com.jalvadex.orfografiya.MainActivityTest.nav;
import static com.jalvadex.orfografiya.MainActivityTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WrongActivityTest {

    private static RecyclerView list(WrongActivity a) {
        return a.findViewById(R.id.list);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMistakeIsACard() {
        // Arguments run index, title, opis, the answer given and the right answer, in the order
        // MainActivityTest reads them back from the fields.
        new Wrong(3, "З..ря", "Правило про заря", "зоря", "заря").save();
        new Wrong(6, "Ц..рк", "Правило про цирк", "цырк", "цирк").save();
        RecyclerView list = list(Robolectric.setupActivity(WrongActivity.class));
        // Both saved records are laid out as cards, and the card at position 1 is the one saved
        // second.
        assertEquals(2, list.getChildCount());
        View card = list.getChildAt(1);
        assertEquals(Arrays.asList("Ц..рк", "цырк", "цирк"),
                Arrays.asList(text(card, R.id.text), text(card, R.id.answerYou), text(card, R.id.answerTrue)));
    }

    @Test
    public void noMistakesGiveAnEmptyList() {
        // The adapter count is read, since an empty list lays out no children to count.
        assertEquals(0, list(Robolectric.setupActivity(WrongActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void tapOnCardExplainsUntilOk() {
        new Wrong(3, "З..ря", "Правило про заря", "зоря", "заря").save();
        WrongActivity a = Robolectric.setupActivity(WrongActivity.class);
        list(a).getChildAt(0).performClick();
        assertDialog(a.getString(R.string.Answ), "Правило про заря");
        // Not cancelable, so back or an outside tap cannot dismiss it; only the OK button does.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        ok();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void drawerWrongReloads() {
        ActivityController<WrongActivity> controller = Robolectric.buildActivity(WrongActivity.class).setup();
        // Saved after the list was built, so it appears only after the drawer item reloads it.
        new Wrong(3, "З..ря", "Правило про заря", "зоря", "заря").save();
        nav(controller.get(), R.id.wrong);
        assertEquals(1, list(controller.get()).getChildCount());
    }
}
