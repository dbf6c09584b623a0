/*
 * Sugar ORM record of a missed question: mbutton holds the chosen label and manswertrue the right
 * one. MainActivity matches rows by mopis.
 */
package com.jalvadex.orfografiya;

import com.orm.SugarRecord;

public class Wrong extends SugarRecord{

        long id;
        String mtitle;
        String mopis;
        String mbutton;
        String manswertrue;

        public Wrong() {
        }

        public Wrong(long id, String title, String opis,
                             String button, String answertrue) {
            this.id = id;
            this.mtitle = title;
            this.mopis = opis;
            this.mbutton = button;
            this.manswertrue = answertrue;
        }

}
