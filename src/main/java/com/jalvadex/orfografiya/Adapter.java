/*
 * Binds Wrong records to RecyclerView rows, each showing the entry's mtitle, mbutton and
 * manswertrue fields. onCreateViewHolder inflates item_layout, Holder looks up its views once and
 * registers itself as the row's click listener, and onBindViewHolder fills the texts by position.
 * Clicks read the same wrongsFiltered list at the holder's current adapter position.
 */
package com.jalvadex.orfografiya;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each Wrong in wrongsFiltered as one item_layout row. Tapping a row can open a dialog with
 * that entry's mopis text.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
    private final LayoutInflater mInflater;
    /**
     * Kept as given; nothing in this class reads it after construction.
     */
    List<Wrong> wrongs;
    List<Wrong> wrongsFiltered;


    public Adapter(LayoutInflater inflater, List<Wrong> wrongs) {
        mInflater = inflater;
        this.wrongs = wrongs;
        // Both fields start as the same list. Binding and counting read only wrongsFiltered, so
        // pointing it at another list changes what is shown while wrongs stays as it is.
        this.wrongsFiltered = this.wrongs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Установка начальных данных
        holder.text.setText(wrongsFiltered.get(position).mtitle);
        holder.answerYou.setText(wrongsFiltered.get(position).mbutton);
        holder.answertrue.setText(wrongsFiltered.get(position).manswertrue);

    }

    @Override
    public int getItemCount() {
        // The row count comes from wrongsFiltered, the same list onBindViewHolder and onClick
        // index into, so positions stay inside its bounds.
        return wrongsFiltered.size();
    }


    /**
     * Non-static inner class, so onClick can read the adapter's current wrongsFiltered.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text;
        TextView answerYou;
        TextView answertrue;
        CardView cv;


        public Holder(View v) {
            super(v);

            cv = (CardView) v.findViewById(R.id.cv);
            text = (TextView) v.findViewById(R.id.text);
            answerYou = (TextView) v.findViewById(R.id.answerYou);
            answertrue = (TextView) v.findViewById(R.id.answerTrue);
            // The whole inflated row is the click target, and this holder is its listener.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // NO_POSITION (-1) is reported when the holder is not tied to an item, for example
            // while its item is being removed. Indexing the list with it would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            final Context context = view.getContext();
            final String mopis = wrongsFiltered.get(getAdapterPosition()).mopis;
            // Only a clicked view whose id is cv opens the dialog. setCancelable(false) leaves OK
            // as the only way to close it.
            if (view.getId() == R.id.cv) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.Answ));
                builder.setMessage(String.format("%s", mopis));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();

            }

        }

    }
}
