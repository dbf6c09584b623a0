/*
 * Plain holder for one two-choice question: its text, the mOpis string, both button labels and the
 * correct label, which MainActivity compares with the tapped label using equals.
 */
package com.jalvadex.orfografiya;

public class Question {
    private String mTitle;
    private String mOpis;
    private String mButton1;
    private String mButton2;
    private String mAnswerTrue;
    /**
     * Index of the question in the Resurs arrays, as MainActivity sets it.
     */
    long id;

    public Question(long id, String title, String opis, String button1, String button2, String answerTrue)
    {
        this.id=id;
        this.mTitle = title;
        this.mOpis = opis;
        this.mButton1 = button1;
        this.mButton2 = button2;
        this.mAnswerTrue = answerTrue;
    }
    public long getId() {return id;}
    public void setId(long id) {this.id = id;}

    public String getTitle(){return mTitle;}
    public void setTitle(String title){mTitle=title;}

    public String getOpis(){return mOpis;}
    public void setOpis(String opis){mOpis=opis;}

    public String getButton1(){return mButton1;}
    public void setButton1(String button1){mButton1=button1;}

    public String getButton2(){return mButton2;}
    public void setButton2(String button2){mButton2=button2;}

    public String getAnswerTrue(){return mAnswerTrue;}
    public void setAnswerTrue(String answerTrue){mAnswerTrue=answerTrue;}
}
