/*
 * Holds the helpers that the other screen checks import statically, then checks MainActivity's
 * ten-question quiz, its favourite and mistake stores, its results dialog and its drawer. Helpers
 * read views by id, find the shown question by matching its text against the Resurs title array,
 * and pick the right or wrong button using the answertrue array. Helpers that cause posted or
 * delayed work run the main looper afterwards, since Robolectric's paused looper leaves such work
 * queued until asked, and the assertions that follow read the state it leaves.
 */
package com.jalvadex.orfografiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String text(Activity a, int id) {
        // Throws ClassCastException when the id belongs to a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown question's index in the question arrays. */
    static int shown(Activity a) {
        // Gives -1 when the shown text is no title, and the first index when two titles are equal.
        return Arrays.asList(new Resurs(a).title).indexOf(text(a, R.id.question_text_view));
    }

    /** Taps the right or the wrong answer to the shown question, and returns that button. */
    static Button answer(Activity a, boolean right) {
        Button button1 = a.findViewById(R.id.button1);
        // True when button1 holds the right answer. first == right then picks button1 both for a
        // right answer it holds and for a wrong answer when it holds the wrong one. Example:
        // button1 holds the wrong spelling and right is true, so false == true fails and button2
        // is tapped.
        boolean first = button1.getText().toString().equals(new Resurs(a).answertrue[shown(a)]);
        Button button = first == right ? button1 : (Button) a.findViewById(R.id.button2);
        button.performClick();
        return button;
    }

    /** Taps the view as a finger does: down, then up. */
    static void tap(View v) {
        // Down and up at (1, 1) with zero times and meta state go through the view's own touch
        // handling instead of calling the listener directly.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The view posts its click on the up event, so the looper must run for the listener to
        // fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void next() {
        // Moves the paused clock on 300 ms, running what was posted with that delay or less; the
        // quiz checks rely on this to bring up the next question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void assertDrawable(int resId, Drawable drawable) {
        // Matches the resource id the drawable was created from, not its pixels, so two resources
        // that look alike still differ.
        assertEquals(resId, shadowOf(drawable).getCreatedFromResId());
    }

    static void assertDialog(String title, String message) {
        // Only the newest dialog is checked; dialogs shown earlier are not.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        assertEquals(message, shadowOf(dialog).getMessage());
    }

    /** Taps OK on the latest dialog. */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, such as the quiz reload after the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void nav(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction calls the menu's listener as a tap on the item would; idling
        // runs what that listener posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsFirstOfTenQuestions() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        Resurs r = new Resurs(a);
        int i = shown(a);
        // A non-negative index proves the shown text is one of the Resurs titles.
        assertTrue(i >= 0);
        assertEquals("Вопрос 1 из 10", text(a, R.id.questionNumberTextView));
        assertEquals(r.button1[i], text(a, R.id.button1));
        assertEquals(r.button2[i], text(a, R.id.button2));
    }

    @Test
    public void rightAnswerMarksButtonClearsMistakeAndMovesOn() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        Resurs r = new Resurs(a);
        int i = shown(a);
        // A mistake stored beforehand for the shown question, which a right answer must remove.
        new Wrong(i, r.title[i], r.opis[i], "?", r.answertrue[i]).save();
        Button button = answer(a, true);
        assertDrawable(R.drawable.bg_button2, button.getBackground());
        assertEquals(0, Wrong.count(Wrong.class));
        // The counter only advances once the delayed move runs.
        assertEquals("Вопрос 1 из 10", text(a, R.id.questionNumberTextView));
        // A second tap before the next question shows is not a second answer.
        tap(button);
        next();
        assertEquals("Вопрос 2 из 10", text(a, R.id.questionNumberTextView));
        // The next question restores the normal background.
        assertDrawable(R.drawable.bg_button, button.getBackground());
    }

    @Test
    public void wrongAnswerSavesOneMistakeAndExplains() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        Resurs r = new Resurs(a);
        int i = shown(a);
        String given = answer(a, false).getText().toString();
        assertDialog(a.getString(R.string.Wrong2), r.opis[i]);
        // A second wrong tap on the same question stores no second mistake.
        answer(a, false);
        assertEquals(1, Wrong.count(Wrong.class));
        Wrong wrong = Wrong.first(Wrong.class);
        // The mistake keeps the text of the tapped wrong button as mbutton, beside the title, opis
        // and right answer.
        assertEquals(Arrays.asList(r.title[i], r.opis[i], given, r.answertrue[i]),
                Arrays.asList(wrong.mtitle, wrong.mopis, wrong.mbutton, wrong.manswertrue));
    }

    @Test
    public void resultsTitledByMistakesAndOkStartsAgain() {
        // The index is the number of wrong answers, so two and three mistakes share udovlit and
        // four gets ploho.
        int[] titles = {R.string.otlicno, R.string.horosho, R.string.udovlit, R.string.udovlit, R.string.ploho};
        for (int mistakes = 0; mistakes < titles.length; mistakes++) {
            MainActivity a = Robolectric.setupActivity(MainActivity.class);
            // One info tap per run makes the hint count 1 in every results message.
            a.findViewById(R.id.info).performClick();
            for (int q = 0; q < 10; q++) {
                // The first `mistakes` questions are answered wrong; for mistakes = 2 that gives 8
                // right and 2 wrong, titled udovlit.
                answer(a, q >= mistakes);
                next();
            }
            // After the last answer the counter stays on the tenth question.
            assertEquals("Вопрос 10 из 10", text(a, R.id.questionNumberTextView));
            assertDialog(a.getString(titles[mistakes]), String.format(
                    "Правильных ответов - %d\nНеправильных ответов - %d\n\nПодсказок - 1", 10 - mistakes, mistakes));
            ok();
            assertEquals("Вопрос 1 из 10", text(a, R.id.questionNumberTextView));
        }
    }

    @Test
    public void infoShowsExplanation() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.info).performClick();
        assertDialog(a.getString(R.string.Info2), new Resurs(a).opis[shown(a)]);
    }

    @Test
    public void fabTogglesFavouriteAndIconFollowsStore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        ImageView fab = a.findViewById(R.id.fab);
        String title = text(a, R.id.question_text_view);

        fab.performClick();
        // The favourite is found by its mtitle, which is the shown question's text.
        assertEquals(1, QuestionFavor.find(QuestionFavor.class, "mtitle = ?", title).size());
        assertEquals(a.getString(R.string.add_fav), ShadowToast.getTextOfLatestToast());
        assertDrawable(R.drawable.ic_favorite_white_24dp, fab.getDrawable());

        fab.performClick();
        assertEquals(0, QuestionFavor.count(QuestionFavor.class));
        assertEquals(a.getString(R.string.delet_fav), ShadowToast.getTextOfLatestToast());
        assertDrawable(R.drawable.ic_favorite_border_white_24dp, fab.getDrawable());

        // Stored elsewhere: shown on return to the screen and on the question it belongs to.
        new QuestionFavor(0, title, "", "", "", "").save();
        // Leaving and returning to the screen makes it read the store again, so the entry saved
        // directly in the store fills the icon.
        controller.pause().stop().restart().start().resume();
        assertDrawable(R.drawable.ic_favorite_white_24dp, fab.getDrawable());
        // Only the second loaded question stays stored, so a filled icon after moving on must come
        // from that question.
        String second = a.mQuestionList10.get(1).getTitle();
        QuestionFavor.deleteAll(QuestionFavor.class);
        new QuestionFavor(0, second, "", "", "", "").save();
        answer(a, true);
        next();
        assertDrawable(R.drawable.ic_favorite_white_24dp, fab.getDrawable());
    }

    @Test
    public void drawerAllRedrawsAndBackClosesItFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        answer(controller.get(), true);
        next();
        // After moving to the second question, the drawer's all item starts the quiz over in the
        // same activity.
        nav(controller.get(), R.id.all);
        assertEquals("Вопрос 1 из 10", text(controller.get(), R.id.questionNumberTextView));

        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer.
        a.onBackPressed();
        // The drawer slides shut over the frames that draw it.
        for (int frame = 0; frame < 60; frame++) {
            a.getWindow().getDecorView().draw(new Canvas());
            // Sixty 16 ms frames give the closing animation about a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
        // With the drawer shut, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerSwitchesScreensOpensLinksAndExitsOnEveryScreen() {
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivity.class, FavorActivity.class, WrongActivity.class);
        int[] screenItems = {R.id.all, R.id.favor, R.id.wrong};
        int[] linkItems = {R.id.ocen, R.id.drugpril, R.id.vkgroop};
        int[] urls = {R.string.urlocen, R.string.urldrugpril, R.string.urlvk};
        for (Class<? extends Activity> screen : screens) {
            for (int k = 0; k < screens.size(); k++) {
                // A screen's own item is skipped, since it reloads in place instead of starting
                // anything.
                if (screens.get(k) != screen) {
                    Activity a = Robolectric.setupActivity(screen);
                    nav(a, screenItems[k]);
                    // Each other screen's item starts that screen and finishes the current one.
                    assertEquals(screens.get(k).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
                    assertTrue(a.isFinishing());
                }
            }
            Activity a = Robolectric.setupActivity(screen);
            for (int k = 0; k < linkItems.length; k++) {
                nav(a, linkItems[k]);
                // getNextStartedActivity removes the intent it returns, so each link is read from
                // the queue in turn.
                Intent link = shadowOf(a).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                assertEquals(a.getString(urls[k]), link.getDataString());
            }
            // Opening links leaves the screen running; only exit finishes it.
            assertFalse(a.isFinishing());
            nav(a, R.id.exit);
            assertTrue(a.isFinishing());
        }
    }
}
