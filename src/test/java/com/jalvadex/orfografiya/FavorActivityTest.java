/*
 * Checks the favourites quiz screen against questions put in the favourites store beforehand. Each
 * case saves entries built from the Resurs arrays, starts FavorActivity through Robolectric and
 * drives it with the shared helpers of MainActivityTest. The quiz runs over the stored entries in
 * the order they were saved. With none stored it shows a fixed empty state. Its question list is
 * rebuilt from the store when the results dialog is confirmed or the drawer's favourites item is
 * chosen.
 */
package com.jalvadex.orfografiya;

import static com.jalvadex.orfografiya.MainActivityTest.answer;
import static com.jalvadex.orfografiya.MainActivityTest.assertDialog;
import static com.jalvadex.orfografiya.MainActivityTest.assertDrawable;
import static com.jalvadex.orfografiya.MainActivityTest.nav;
import static com.jalvadex.orfografiya.MainActivityTest.next;
import static com.jalvadex.orfografiya.MainActivityTest.ok;
import static com.jalvadex.orfografiya.MainActivityTest.tap;
import static com.jalvadex.orfografiya.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavorActivityTest {

    private final Resurs r = new Resurs(RuntimeEnvironment.getApplication());

    /**
     * Saves question i of the Resurs arrays as a favourite; the order of calls is the order the
     * quiz later shows them in, so favour(3) then favour(0) puts title[3] first.
     */
    private void favour(int i) {
        new QuestionFavor(i, r.title[i], r.opis[i], r.button1[i], r.button2[i], r.answertrue[i]).save();
    }

    private static void assertEmptyState(FavorActivity a) {
        assertEquals(a.getString(R.string.notDataBD), text(a, R.id.question_text_view));
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.fab, R.id.info, R.id.questionNumberTextView}) {
            // All five quiz controls must report INVISIBLE exactly; a view that is GONE fails this
            // check.
            assertEquals(View.INVISIBLE, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void noFavouritesShowsNotDataAndHidesQuiz() {
        assertEmptyState(Robolectric.setupActivity(FavorActivity.class));
    }

    @Test
    public void quizOverFavouritesInStoredOrder() {
        favour(3);
        favour(0);
        FavorActivity a = Robolectric.setupActivity(FavorActivity.class);
        assertEquals("Вопрос 1 из 2", text(a, R.id.questionNumberTextView));
        assertEquals(r.title[3], text(a, R.id.question_text_view));
        Button button = answer(a, true);
        // bg_button2 is the background the tapped button gets for a right answer.
        assertDrawable(R.drawable.bg_button2, button.getBackground());
        // A second tap on the second-to-last question neither answers nor skips.
        tap(button);
        // Runs the delayed move to the next question, which is title[0] since it was saved second.
        next();
        assertEquals(r.title[0], text(a, R.id.question_text_view));
        // This tap on info is the one hint counted in the results below.
        a.findViewById(R.id.info).performClick();
        assertDialog(a.getString(R.string.Info2), r.opis[0]);
        answer(a, false);
        assertDialog(a.getString(R.string.Wrong2), r.opis[0]);
        // The wrong answer is also stored as a mistake, carrying the question's opis.
        assertEquals(r.opis[0], Wrong.first(Wrong.class).mopis);

        // The results dialog lies under the explanation of the last, wrong answer.
        AlertDialog results = (AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals(a.getString(R.string.resultFavor), shadowOf(results).getTitle());
        // Traced: title[3] was answered right, title[0] was answered wrong after one info tap, so
        // one right, one wrong and one hint.
        assertEquals("Правильных ответов - 1\nНеправильных ответов - 1\n\nПодсказок - 1",
                shadowOf(results).getMessage());
    }

    @Test
    public void fabTogglesFavouriteAndOkReloadsUntilEmpty() {
        favour(3);
        favour(0);
        FavorActivity a = Robolectric.setupActivity(FavorActivity.class);
        ImageView fab = a.findViewById(R.id.fab);
        assertDrawable(R.drawable.ic_favorite_white_24dp, fab.getDrawable());
        // The first click removes the shown question from the store and empties the icon; the
        // second puts it back, so two entries remain, not three.
        fab.performClick();
        assertEquals(a.getString(R.string.delet_fav), ShadowToast.getTextOfLatestToast());
        assertDrawable(R.drawable.ic_favorite_border_white_24dp, fab.getDrawable());
        fab.performClick();
        assertEquals(a.getString(R.string.add_fav), ShadowToast.getTextOfLatestToast());
        assertDrawable(R.drawable.ic_favorite_white_24dp, fab.getDrawable());
        assertEquals(2, QuestionFavor.count(QuestionFavor.class));

        // Removes title[3] again, yet the running quiz still asks both loaded questions; the list
        // is only reloaded from the store when OK is tapped on the results.
        fab.performClick();
        answer(a, true);
        next();
        answer(a, true);
        assertEquals(a.getString(R.string.resultFavor), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ok();
        // Only title[0] is left stored, so the reload holds one question.
        assertEquals("Вопрос 1 из 1", text(a, R.id.questionNumberTextView));
        assertEquals(r.title[0], text(a, R.id.question_text_view));

        // Removing the last favourite and confirming the results leaves nothing to load, which
        // gives the empty state.
        fab.performClick();
        answer(a, true);
        ok();
        assertEmptyState(a);
    }

    @Test
    public void drawerFavorReloads() {
        favour(0);
        ActivityController<FavorActivity> controller = Robolectric.buildActivity(FavorActivity.class).setup();
        // Saved after the screen was built, so it only counts once the drawer's favourites item
        // reloads the same activity.
        favour(1);
        nav(controller.get(), R.id.favor);
        assertEquals("Вопрос 1 из 2", text(controller.get(), R.id.questionNumberTextView));
    }
}
