/*
 * Runs a two-choice quiz round: resetQuiz loads the question arrays through Resurs, draws ten
 * random questions into mQuestionList10, and updateQuestion shows the one at mCurrentIndex. Each
 * answer tap first updates the right and wrong tallies. checkAnswer then colours the right button
 * and records or clears a Wrong row keyed by the explanation text. After that the round either
 * advances through nextQ or, on the last question, endTest shows a score dialog whose OK button
 * starts a new round. The favourite and info buttons act on the current question, and the drawer
 * moves between this screen, the favourites and mistakes screens, and outside links.
 */
package com.jalvadex.orfografiya;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    Toolbar toolbar;
    FloatingActionButton fab, info;
    /**
     * mQuestionList holds every question from the resource arrays. mQuestionList10 holds the
     * current round and is the list every screen update and answer check reads.
     */
    List<Question> mQuestionList, mQuestionList10;
    QuestionFavor mQuestionFavor;
    Wrong wrong;
    Animation animationFlipIn,animationFlipOut;

    private static final String TAG = "QuizActivity";
    /**
     * Number of questions drawn per round. The counter total and the last-question check both use
     * mQuestionList10's size, which equals this after resetQuiz.
     */
    private static final int QUESTION_IN_QUIZ = 10;

    private TextView mQuestionTextView;
    private TextView questionNumberTextView;
    private Button mButton1;
    private Button mButton2;
    private Random random;
    /**
     * Position of the shown question in mQuestionList10, from 0 up to its size minus one. Only
     * nextQ's delayed step raises it, and resetQuiz sets it back to 0.
     */
    private int mCurrentIndex = 0;
    /**
     * Per-round tallies of right answers, wrong answers and info taps. endTest shows all three and
     * resetQuiz clears them.
     */
    private int AnswCorrectIndex = 0;
    private int WrongIndex = 0;
    private int InfoIndex = 0;

    /**
     * Runs the delayed second half of nextQ on the thread that created it, which is the main
     * thread in onCreate.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_launcher);

        Ads.showBanner(this);


        mQuestionList = new ArrayList<>();
        mQuestionList10 = new ArrayList<>();
        animationFlipOut = AnimationUtils.loadAnimation(this, R.anim.out);
        animationFlipIn = AnimationUtils.loadAnimation(this, R.anim.in);

        info = (FloatingActionButton) findViewById(R.id.info);
        info.setOnClickListener(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);

        Log.d(TAG, "onCreate(Bundle) called");

        // random and handler must exist before resetQuiz below, because resetQuiz draws from
        // random at once.
        random = new Random();
        handler = new Handler();

        mQuestionTextView = (TextView) findViewById(R.id.question_text_view);
        mButton1 = (Button) findViewById(R.id.button1);
        mButton2 = (Button) findViewById(R.id.button2);
        questionNumberTextView= (TextView) findViewById(R.id.questionNumberTextView);

        // resetQuiz comes after every view is found, because its updateQuestion call writes to the
        // text views, both answer buttons and fab.
        resetQuiz();


        // Large and xlarge screens are locked to landscape and every other size to portrait.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    public void resetQuiz() {
        mQuestionList.clear();

        AnswCorrectIndex = 0;
        WrongIndex = 0;
        mCurrentIndex = 0;
        InfoIndex = 0;

        // Reads five parallel arrays. Index i across them forms one question, so each array must
        // be at least as long as title.
        final Resurs resurs = new Resurs(this);

        // The full list gives the size that bounds the draw below. Each Question's id is its array
        // index.
        for (int i = 0; i < resurs.title.length; i++) {
            mQuestionList.add(new Question(i, resurs.title[i], resurs.opis[i],
                    resurs.button1[i], resurs.button2[i], resurs.answertrue[i]));
        }

        mQuestionList10.clear();

        int size = mQuestionList.size();


        // Each of the ten indices is drawn independently from 0 to size minus 1, so one question
        // can appear more than once in a round. An empty title array would make nextInt throw.
        for (int i = 1; i <= QUESTION_IN_QUIZ; i++) {
            int index = random.nextInt(size);
            mQuestionList10.add(new Question(index, resurs.title[index],
                    resurs.opis[index], resurs.button1[index], resurs.button2[index], resurs.answertrue[index]));
        }

        // Shows the first drawn question, since mCurrentIndex is 0 again.
        updateQuestion();
    }

    /**
     * Redraws the screen for mQuestionList10 at mCurrentIndex: question text, both answer labels,
     * the counter and the favourite icon.
     */
    private void updateQuestion() {


        String question = mQuestionList10.get(mCurrentIndex).getTitle();
        mQuestionTextView.setText(question);

        String btn1 = mQuestionList10.get(mCurrentIndex).getButton1();
        String btn2 = mQuestionList10.get(mCurrentIndex).getButton2();

        // Restoring the plain bg_button background clears the bg_button2 highlight that
        // checkAnswer put on the correct button for the previous question.
        mButton1.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button));
        mButton1.setTextColor(ContextCompat.getColor(this, R.color.background_color));

        mButton2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button));
        mButton2.setTextColor(ContextCompat.getColor(this, R.color.background_color));

        mButton1.setText(btn1);
        mButton2.setText(btn2);

        int size=mQuestionList10.size();
        // Builds the counter from the question string, the 1-based position, the of string and the
        // round size. At mCurrentIndex 0 with ten questions it shows 1 and 10.
        questionNumberTextView.setText(getResources().getString(R.string.question)+" "+(mCurrentIndex+1)+" "
                +getResources().getString(R.string.of)+  " "+size);

        // Favourites are matched by question title, so the filled heart shows whenever any saved
        // QuestionFavor has this title.
        List listfavor = QuestionFavor.find(QuestionFavor.class, "mtitle = ?",
                mQuestionList10.get(mCurrentIndex).getTitle());

        if (listfavor.isEmpty()) {
            fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        } else {
            fab.setImageResource(R.drawable.ic_favorite_white_24dp);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() called");
        // Listeners are set again on each resume, and each call replaces the button's previous
        // listener.
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches score the tap the same way, but only a non-last question goes on
                // to nextQ. On the last question the index stays put until endTest's OK button
                // calls resetQuiz.
                if (mCurrentIndex + 1 == mQuestionList10.size()) {
                    if (mQuestionList10.get(mCurrentIndex).getAnswerTrue().equals(
                            mQuestionList10.get(mCurrentIndex).getButton1())) {
                        AnswCorrectIndex++;
                    } else WrongIndex++;
                    // Tallies change before checkAnswer so that, on the last question, endTest
                    // reads totals that include this answer.
                    checkAnswer(mQuestionList10.get(mCurrentIndex).getButton1());
                } else {
                    if (mQuestionList10.get(mCurrentIndex).getAnswerTrue().equals(
                            mQuestionList10.get(mCurrentIndex).getButton1())) {
                        AnswCorrectIndex++;
                    } else WrongIndex++;
                    checkAnswer(mQuestionList10.get(mCurrentIndex).getButton1());
                    nextQ();
                }

            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the first button, but compares the right answer with the second
                // button's label.
                if (mCurrentIndex + 1 == mQuestionList10.size()) {
                    if (mQuestionList10.get(mCurrentIndex).getAnswerTrue().equals(
                            mQuestionList10.get(mCurrentIndex).getButton2())) {
                        AnswCorrectIndex++;
                    } else WrongIndex++;
                    checkAnswer(mQuestionList10.get(mCurrentIndex).getButton2());
                } else {
                    if (mQuestionList10.get(mCurrentIndex).getAnswerTrue().equals(
                            mQuestionList10.get(mCurrentIndex).getButton2())) {
                        AnswCorrectIndex++;
                    } else WrongIndex++;
                    checkAnswer(mQuestionList10.get(mCurrentIndex).getButton2());
                    nextQ();
                }

            }

        });
    }

    /**
     * Starts the flip-out at once. The index advance and redraw wait 300 ms, until the flip-in
     * starts, so the old text stays during the out animation. The answer buttons are off until
     * then, so a second tap can't answer the same question again.
     */
    void nextQ() {
        mButton1.setEnabled(false);
        mButton2.setEnabled(false);
        mQuestionTextView.startAnimation(animationFlipOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mQuestionTextView.startAnimation(animationFlipIn);
                mCurrentIndex++;
                updateQuestion();
                mButton1.setEnabled(true);
                mButton2.setEnabled(true);
            }
        }, 300);
    }

    /**
     * Gives feedback for userAnswer on the current question and keeps the Wrong table in step with
     * it. It runs before nextQ's delayed index advance, so mCurrentIndex still names the answered
     * question.
     */
    private void checkAnswer(String userAnswer) {
        // On the last question the score dialog is built here first, before any explanation dialog
        // created later in the same call.
        if (mCurrentIndex + 1 == mQuestionList10.size()) {
            endTest();
        }


        String rightAnswer = mQuestionList10.get(mCurrentIndex).getAnswerTrue();
        long id = mQuestionList10.get(mCurrentIndex).getId();
        String mtitle = mQuestionList10.get(mCurrentIndex).getTitle();
        String mopis = mQuestionList10.get(mCurrentIndex).getOpis();


        if (rightAnswer.equals(userAnswer)) {

            // Finds which button to highlight by matching the right answer to a button label.
            if (rightAnswer.equals(mQuestionList10.get(mCurrentIndex).getButton1())) {
                mButton1.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button2));
                mButton1.setTextColor(ContextCompat.getColor(this, R.color.background_color));


            } else {
                mButton2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button2));
                mButton2.setTextColor(ContextCompat.getColor(this, R.color.background_color));


            }

            // A correct answer removes every stored mistake with this explanation text, so a
            // question answered right later drops off the mistakes list.
            Wrong.deleteAll(Wrong.class, "mopis = ?", mopis);

        } else {

            // Mistakes are keyed by explanation text. A row is saved only when none has that text,
            // so repeated misses keep one row holding the first wrong choice.
            List listwrong = Wrong.find(Wrong.class, "mopis = ?", mopis);

            if (listwrong.isEmpty()) {

            wrong = new Wrong(id, mtitle, mopis, userAnswer, rightAnswer);
            wrong.save();

    }

            // A wrong answer highlights no button. Instead this dialog shows the explanation and
            // can only be closed with OK.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getResources().getString(R.string.Wrong2));
            dialog.setMessage(String.format("%s", mopis));
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            dialog.create().show();

        }

    }

    /**
     * Picks the result title from WrongIndex and shows all three tallies. For a ten-question round
     * with 7 right and 3 wrong, it shows the udovlit title with 7 and 3.
     */
    void endTest() {
        String title = getString(R.string.ploho);
        // 0 wrong gives otlicno, 1 gives horosho, and 2 or 3 give udovlit. Anything above 3 keeps
        // the ploho title set before the switch.
        switch (WrongIndex) {
            case 0:
                title = getString(R.string.otlicno);
                break;
            case 1:
                title = getString(R.string.horosho);
                break;
            case 2:
                title = getString(R.string.udovlit);
                break;
            case 3:
                title = getString(R.string.udovlit);
                break;
            default:
                if (WrongIndex > 3) {
                    title = getString(R.string.ploho);
                }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(String.format("%s - %d\n%s - %d\n\n%s - %d",
                getResources().getString(R.string.AnswCorrect), AnswCorrectIndex,
                getResources().getString(R.string.Wrong), WrongIndex,
                getResources().getString(R.string.Info), InfoIndex));
        dialog.setCancelable(false);
        // OK is the only way out, since the dialog is non-cancelable. It starts a fresh round with
        // new draws and zeroed tallies.
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                resetQuiz();
            }
        });
        dialog.create().show();


    }

    /**
     * Sets the favourite icon from the stored favourites each time the activity starts. It reads
     * mQuestionList10, which onCreate has already filled through resetQuiz.
     */
    @Override
    public void onStart() {
        List listfavor = QuestionFavor.find(QuestionFavor.class, "mtitle = ?",
                mQuestionList10.get(mCurrentIndex).getTitle());
        if (listfavor.isEmpty()) {
            fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        } else {
            fab.setImageResource(R.drawable.ic_favorite_white_24dp);
        }

        super.onStart();
    }

    @Override
    public void onClick(View v) {


        // fab toggles whether the current question is a favourite, checking for an existing
        // favourite by title.
        if (v.getId() == R.id.fab) {

            List listfavor = QuestionFavor.find(QuestionFavor.class, "mtitle = ?",
                    mQuestionList10.get(mCurrentIndex).getTitle());

            if (listfavor.isEmpty()) {

                // Saves every field of the current question, including its array index as id.
                mQuestionFavor = new QuestionFavor(mQuestionList10.get(mCurrentIndex).getId(),
                        mQuestionList10.get(mCurrentIndex).getTitle(),
                        mQuestionList10.get(mCurrentIndex).getOpis(),
                        mQuestionList10.get(mCurrentIndex).getButton1(),
                        mQuestionList10.get(mCurrentIndex).getButton2(),
                        mQuestionList10.get(mCurrentIndex).getAnswerTrue());
                mQuestionFavor.save();

                Toast.makeText(getApplicationContext(), R.string.add_fav,
                        Toast.LENGTH_SHORT).show();

                fab.setImageResource(R.drawable.ic_favorite_white_24dp);

            } else {

                // Deletes all favourites with this title, not just one row.
                QuestionFavor.deleteAll(QuestionFavor.class, "mtitle = ?", mQuestionList10.get(mCurrentIndex).
                        getTitle());

                Toast.makeText(getApplicationContext(), R.string.delet_fav,
                        Toast.LENGTH_SHORT).show();

                fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);


            }
        } else if (v.getId() == R.id.info) {

            // Shows the current question's explanation text in a dialog that only OK closes.
            String opis = mQuestionList10.get(mCurrentIndex).getOpis();

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getResources().getString(R.string.Info2));

            dialog.setMessage(String.format("%s", opis));
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            dialog.create().show();
            // Counts every info tap, including repeated taps on the same question, for the info
            // tally in endTest.
            InfoIndex++;
        }

    }


    /**
     * Back first closes an open drawer and only leaves the screen when the drawer is already shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();

        }
    }

    /**
     * Returns true without inflating any menu, so no items are added to the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles drawer taps. Every branch ends with the drawer closed and true returned, which marks
     * the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.all) {
            // recreate runs onCreate again, which draws a new round through resetQuiz.
            recreate();
        } else if (id == R.id.favor) {
            // Moving to favourites or mistakes finishes this activity, so this screen is not kept
            // underneath.
            startActivity(new Intent(this, FavorActivity.class));
            finish();
        } else if (id == R.id.wrong) {
            startActivity(new Intent(this, WrongActivity.class));
            finish();
        } else if (id == R.id.ocen) {
            // The three link items open their string-resource addresses through ACTION_VIEW,
            // leaving this activity running.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlocen))));
        } else if (id == R.id.drugpril) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urldrugpril))));
        } else if (id == R.id.vkgroop) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlvk))));
        } else if (id == R.id.exit) {
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
