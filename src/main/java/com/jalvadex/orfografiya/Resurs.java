/*
 * Loads five parallel string arrays from resources, where index i across them makes one question.
 * MainActivity reads them by index, so each must be at least as long as title.
 */
package com.jalvadex.orfografiya;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

public class Resurs {
    String title[];
    String opis[];
    String button1[];
    String button2[];
    String answertrue[];
    private Context context;
    List<Question> questions;

    public Resurs(Context context) {

        Resources res = context.getResources();
        title = res.getStringArray(R.array.titleString);
        opis = res.getStringArray(R.array.titleStringO);
        button1 = res.getStringArray(R.array.button1);
        button2 = res.getStringArray(R.array.button2);
        answertrue = res.getStringArray(R.array.answerTrue);


    }

}
