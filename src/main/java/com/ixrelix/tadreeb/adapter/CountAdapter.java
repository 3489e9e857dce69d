/*
 * Lists plain strings in a RecyclerView, one row_count row each, and reports the tapped string to
 * a Listner. The list is kept by reference, so the owner must call a notify method after changing
 * it for the rows to match.
 */
package com.ixrelix.tadreeb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;

import java.util.ArrayList;

public class CountAdapter extends RecyclerView.Adapter<CountAdapter.ViewHolder> {
   private ArrayList<String> standardList;
   Context context;
    Listner listner;

    public CountAdapter(Context context, ArrayList<String> standardList,  Listner listner) {
        this.context = context;
        this.standardList = standardList;
        this.listner = listner;
    }

    @Override
    public int getItemCount() {
        return standardList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_count, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The row's string is captured as final so the click handler passes the value bound to
        // this row.
        final String bean = standardList.get(i);
        viewHolder.titleTextView.setText(bean);

        viewHolder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onClickCount(bean);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(view) returns, so itemView is already set when these
         * lookups happen.
         */
        private   TextView titleTextView = itemView.findViewById(R.id.titleTextView);
        private   LinearLayout mainLinearLayout = itemView.findViewById(R.id.mainLinearLayout);
        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface Listner {
        void onClickCount(String count);
    }
}
