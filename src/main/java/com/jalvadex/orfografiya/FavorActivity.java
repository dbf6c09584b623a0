/*
 * Runs a two-choice quiz over the questions stored as QuestionFavor records, and lets the user
 * mark favorites and read each question's explanation. resetQuiz copies the stored records into
 * mQuestionList, and updateQuestion draws the one at mCurrentIndex. The answer listeners set in
 * onResume score a tap and call checkAnswer, which highlights the right button, updates Wrong
 * records and shows the explanation after a miss; nextQ then advances after a short animation. On
 * the last question checkAnswer calls endTest, whose OK button calls resetQuiz to reload and
 * restart. The fab, info button, onStart and drawer share the same list and index.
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

public class FavorActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private static final String TAG = "QuizActivity";
    /**
     * Index into mQuestionList of the question on screen. Every handler reads it, and only nextQ's
     * delayed step and resetQuiz change it.
     */
    private int mCurrentIndex = 0;
    private Handler handler;

    /**
     * Round tallies reported by endTest: correct answers, wrong answers and explanation dialogs
     * opened with the info button. resetQuiz zeroes all three.
     */
    private int AnswCorrectIndex = 0;
    private int WrongIndex = 0;
    private int InfoIndex = 0;
    private Random random;

    private Button mButton1;
    private Button mButton2;

    private TextView mQuestionTextView;
    private TextView questionNumberTextView;
    List<Question> mQuestionList;

    FloatingActionButton fab;
    FloatingActionButton info;

    QuestionFavor mQuestionFavor;
    Wrong wrong;
    Animation animationFlipOut;
    Animation animationFlipIn;
    Toolbar toolbar;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_launcher);

        Ads.showBanner(this);

        animationFlipOut = AnimationUtils.loadAnimation(this, R.anim.out);
        animationFlipIn = AnimationUtils.loadAnimation(this, R.anim.in);

        info = (FloatingActionButton) findViewById(R.id.info);
        info.setOnClickListener(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);


        Log.d(TAG, "onCreate(Bundle) called");

        random = new Random();
        handler = new Handler();

        mQuestionTextView = (TextView) findViewById(R.id.question_text_view);
        mButton1 = (Button) findViewById(R.id.button1);
        mButton2 = (Button) findViewById(R.id.button2);
        questionNumberTextView = (TextView) findViewById(R.id.questionNumberTextView);

        // Runs after every view it touches has been found above, because its empty branch hides
        // the text views, both buttons, fab and info.
        resetQuiz();

        // screenLayout packs several fields, and the mask keeps only the size bits before
        // comparing. Large and extra-large screens are fixed to landscape, all others to portrait.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Zeroes the tallies and index, then rebuilds mQuestionList from storage, so favorites added
     * or removed during a round show up in the next one. With records, a new list gets one
     * Question per record and question 0 is drawn. With none, mQuestionList is left as it was
     * (null on the first call) and the quiz controls are hidden.
     */
    public void resetQuiz() {

        AnswCorrectIndex = 0;
        WrongIndex = 0;
        mCurrentIndex = 0;
        InfoIndex = 0;
        List<QuestionFavor> questionsFavor = QuestionFavor.listAll(QuestionFavor.class);
        if (!questionsFavor.isEmpty()) {
            mQuestionList = new ArrayList<>();

            for (QuestionFavor questionFavor : questionsFavor) {
                mQuestionList.add(new Question(
                        questionFavor.getId(),
                        questionFavor.mtitle,
                        questionFavor.mopis,
                        questionFavor.mbutton1,
                        questionFavor.mbutton2,
                        questionFavor.manswertrue));
            }
            updateQuestion();
        } else {
            mQuestionTextView.setText(R.string.notDataBD);
            mButton1.setVisibility(View.INVISIBLE);
            mButton2.setVisibility(View.INVISIBLE);
            fab.setVisibility(View.INVISIBLE);
            info.setVisibility(View.INVISIBLE);
            questionNumberTextView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Resets both buttons to the plain background, undoing checkAnswer's highlight, and sets their
     * texts. It shows the position as "<question> 2 <of> 5" for index 1 of 5 questions. It then
     * picks the fab icon by whether any QuestionFavor has the same title; favorites are matched by
     * title, not by id.
     */
    private void updateQuestion() {

        String question = mQuestionList.get(mCurrentIndex).getTitle();
        mQuestionTextView.setText(question);
        String answerButton1 = mQuestionList.get(mCurrentIndex).getButton1();
        String answerButton2 = mQuestionList.get(mCurrentIndex).getButton2();

        mButton1.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button));
        mButton1.setTextColor(ContextCompat.getColor(this, R.color.background_color));
        mButton2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button));
        mButton2.setTextColor(ContextCompat.getColor(this, R.color.background_color));

        mButton1.setText(answerButton1);
        mButton2.setText(answerButton2);

        int quizCount = mQuestionList.size();
        String questionNumber = getResources().getString(R.string.question) + " " + (mCurrentIndex + 1) + " " + getResources().getString(R.string.of) + " " + quizCount;
        questionNumberTextView.setText(questionNumber);

        List<QuestionFavor> questionFavorList = QuestionFavor.find(QuestionFavor.class,
                "mtitle = ?", mQuestionList.get(mCurrentIndex).getTitle());


        if (questionFavorList.isEmpty()) {
            fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        } else {
            fab.setImageResource(R.drawable.ic_favorite_white_24dp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() called");

        // Listeners are attached in onResume, and each call replaces the previous ones. The
        // handler compares the button's text to getAnswerTrue, bumps the matching tally and calls
        // checkAnswer. nextQ follows only when more questions remain: index + 1 == size marks the
        // last one, e.g. index 3 of 4, and the index then stays put for endTest.
        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentIndex + 1 == mQuestionList.size()) {

                    if (mQuestionList.get(mCurrentIndex).getAnswerTrue().equals(mQuestionList.get(mCurrentIndex).getButton1())) {
                        AnswCorrectIndex = AnswCorrectIndex + 1;
                    } else {

                        WrongIndex = WrongIndex + 1;

                    }
                    checkAnswer(mQuestionList.get(mCurrentIndex).getButton1());

                } else if (mQuestionList.get(mCurrentIndex).getAnswerTrue().equals(mQuestionList.get(mCurrentIndex).getButton1())) {
                    AnswCorrectIndex = AnswCorrectIndex + 1;

                    checkAnswer(mQuestionList.get(mCurrentIndex).getButton1());
                    nextQ();
                } else {
                    WrongIndex = WrongIndex + 1;

                    checkAnswer(mQuestionList.get(mCurrentIndex).getButton1());
                    nextQ();
                }
            }

        });

        // Same flow as mButton1, comparing against getButton2.
        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCurrentIndex + 1 == mQuestionList.size()) {

                    if (mQuestionList.get(mCurrentIndex).getAnswerTrue().equals(mQuestionList.get(mCurrentIndex).getButton2())) {
                        AnswCorrectIndex = AnswCorrectIndex + 1;

                    } else {
                        WrongIndex = WrongIndex + 1;

                    }
                    checkAnswer(mQuestionList.get(mCurrentIndex).getButton2());

                } else if (mQuestionList.get(mCurrentIndex).getAnswerTrue().equals(mQuestionList.get(mCurrentIndex).getButton2())) {
                    AnswCorrectIndex = AnswCorrectIndex + 1;

                    checkAnswer(mQuestionList.get(mCurrentIndex).getButton2());
                    nextQ();
                } else {
                    WrongIndex = WrongIndex + 1;

                    checkAnswer(mQuestionList.get(mCurrentIndex).getButton2());
                    nextQ();
                }

            }
        });
    }

    /**
     * Starts the flip-out now. After 300 ms it starts the flip-in, advances the index and redraws.
     * Until then, clicks still see the old mCurrentIndex, so the answer buttons are off.
     */
    void nextQ() {

        mButton1.setEnabled(false);
        mButton2.setEnabled(false);
        mQuestionTextView.startAnimation(animationFlipOut);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mQuestionTextView.startAnimation(animationFlipIn);

                // The index moves before updateQuestion so that it draws the next question. The
                // buttons come back only after the redraw.
                mCurrentIndex = mCurrentIndex + 1;
                updateQuestion();
                mButton1.setEnabled(true);
                mButton2.setEnabled(true);
            }
        }, 300);
    }

    /**
     * Reads mCurrentIndex for the question just answered, so it must run before nextQ's delayed
     * step. On the last question endTest is called first, so its result dialog is built before the
     * highlight and any wrong-answer dialog below.
     */
    private void checkAnswer(String userAnswer) {

        if (mCurrentIndex + 1 == mQuestionList.size()) {

            endTest();

        }

        String answerTrue = mQuestionList.get(mCurrentIndex).getAnswerTrue();
        long idQ = mQuestionList.get(mCurrentIndex).getId();
        String titleQ = mQuestionList.get(mCurrentIndex).getTitle();
        String infoQ = mQuestionList.get(mCurrentIndex).getOpis();

        // On a right answer, the button whose text equals the answer is highlighted; button1 is
        // chosen if both texts match. Every Wrong record with this question's mopis is deleted, so
        // a question answered right leaves that list.
        if (answerTrue.equals(userAnswer)) {
            if (answerTrue.equals(mQuestionList.get(mCurrentIndex).getButton1())) {
                mButton1.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button2));
                mButton1.setTextColor(ContextCompat.getColor(this, R.color.background_color));
            } else {

                mButton2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button2));
                mButton2.setTextColor(ContextCompat.getColor(this, R.color.background_color));

            }
            Wrong.deleteAll(Wrong.class, "mopis = ?", infoQ);

        } else {


            // On a miss, a Wrong record is added only if none with this mopis exists, so repeated
            // misses don't duplicate it. The record is built from the id, title, mopis, the user's
            // choice and the correct answer. The explanation dialog is shown either way and closes
            // only with OK.
            List<Wrong> wrongs = Wrong.find(Wrong.class,
                    "mopis = ?", infoQ);

            if (wrongs.isEmpty()) {
                wrong = new Wrong(idQ, titleQ, infoQ, userAnswer, answerTrue);
                wrong.save();

            }


            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.Wrong2));
            builder.setMessage(String.format("%s", infoQ));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();


        }

    }

    /**
     * Lists the three tallies. With 7 right, 3 wrong and 2 info views, the message shows 7 and 3
     * on two lines, then 2 after a blank line. The dialog can't be cancelled, so resetQuiz runs
     * only from OK, which restarts at question 0 with zeroed tallies.
     */
    void endTest() {
        String testResult = getString(R.string.resultFavor);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle(testResult);
        builder.setMessage(String.format("%s - %d\n%s - %d\n\n%s - %d",
                getResources().getString(R.string.AnswCorrect), AnswCorrectIndex,
                getResources().getString(R.string.Wrong), WrongIndex,
                getResources().getString(R.string.Info), InfoIndex));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        resetQuiz();
                    }
                });
        builder.create().show();

    }

    /**
     * Returns true without inflating a menu, so no option items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Syncs the favorite controls with storage each time the activity starts. If no favorites
     * remain, fab and info are hidden; otherwise the icon follows whether the current title is
     * still stored. The empty check comes first, so mQuestionList is read only when records exist.
     */
    @Override
    public void onStart() {


        List<QuestionFavor> questionsFavor = QuestionFavor.listAll(QuestionFavor.class);
        if (questionsFavor.isEmpty()) {
            fab.setVisibility(View.INVISIBLE);
            info.setVisibility(View.INVISIBLE);
        } else
        {
            List<QuestionFavor> questionFavorList = QuestionFavor.find(QuestionFavor.class,
                    "mtitle = ?", mQuestionList.get(mCurrentIndex).getTitle());


            if (questionFavorList.isEmpty()) {
                fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
            } else {
                fab.setImageResource(R.drawable.ic_favorite_white_24dp);
            }
        }
        super.onStart();
    }

    /**
     * fab toggles the current question by title. With no match, a QuestionFavor copy of the
     * current Question is saved; otherwise every record with that title is deleted, and the icon
     * and toast follow. Removal leaves mQuestionList untouched, so the question stays in this
     * round until resetQuiz reloads.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            List<QuestionFavor> questionFavorList = QuestionFavor.find(QuestionFavor.class,
                    "mtitle = ?", mQuestionList.get(mCurrentIndex).getTitle());

            if (questionFavorList.isEmpty()) {
                mQuestionFavor = new QuestionFavor(
                        mQuestionList.get(mCurrentIndex).getId(),
                        mQuestionList.get(mCurrentIndex).getTitle(),
                        mQuestionList.get(mCurrentIndex).getOpis(),
                        mQuestionList.get(mCurrentIndex).getButton1(),
                        mQuestionList.get(mCurrentIndex).getButton2(),
                        mQuestionList.get(mCurrentIndex).getAnswerTrue());
                mQuestionFavor.save();
                Toast.makeText(getApplicationContext(), R.string.add_fav, Toast.LENGTH_SHORT).show();
                fab.setImageResource(R.drawable.ic_favorite_white_24dp);
            } else {
                QuestionFavor.deleteAll(QuestionFavor.class,
                        "mtitle = ?", mQuestionList.get(mCurrentIndex).getTitle());
                Toast.makeText(getApplicationContext(), R.string.delet_fav, Toast.LENGTH_SHORT).show();
                fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
            }


        }

        // Shows the current question's mopis, and counts each opening in InfoIndex for endTest.
        if (v.getId() == R.id.info) {
            String infoQ = mQuestionList.get(mCurrentIndex).getOpis();


            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.Info2));
            builder.setMessage(String.format("%s", infoQ));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
            InfoIndex = InfoIndex + 1;
        }
    }

    /**
     * Back first closes an open drawer and only leaves the activity when the drawer is already
     * closed.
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
     * all and wrong start another screen and finish this one. favor recreates this activity, which
     * reruns onCreate and so reloads the favorites and restarts the quiz. The three link items
     * open addresses taken from string resources, and exit finishes. The drawer is closed after
     * any item, and true marks the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.all) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (id == R.id.favor) {
            recreate();
        } else if (id == R.id.wrong) {
            startActivity(new Intent(this, WrongActivity.class));
            finish();
        } else if (id == R.id.ocen) {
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
