/*
 * Sugar ORM record for one favourite question, which MainActivity finds and deletes by mtitle. The
 * empty constructor lets the library build objects from stored rows.
 */
package com.jalvadex.orfografiya;

import com.orm.SugarRecord;

public class QuestionFavor extends SugarRecord{

        long id;
        String mtitle;
        String mopis;
        String mbutton1;
        String mbutton2;
        String manswertrue;

        public QuestionFavor() {
        }

        public QuestionFavor(long id, String title, String opis,
                             String button1, String button2, String answertrue) {
            this.id = id;
            this.mtitle = title;
            this.mopis = opis;
            this.mbutton1 = button1;
            this.mbutton2 = button2;
            this.manswertrue = answertrue;
        }

}
