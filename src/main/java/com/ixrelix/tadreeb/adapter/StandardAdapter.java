/*
 * Lists MainSingleBean entries by name in row_home rows and reports the tapped bean to a Listner.
 * onBindViewHolder captures each row's bean, so a click passes back the whole object rather than
 * just its name. The list is kept by reference, so the owner must call a notify method after
 * changing it for the rows to match.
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
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StandardAdapter extends RecyclerView.Adapter<StandardAdapter.ViewHolder> {
   private ArrayList<MainSingleBean> standardList;
   Context context;
    private ImageLoader imageLoader;
    Listner listner;

    public StandardAdapter(Context context, ArrayList<MainSingleBean> standardList, ImageLoader imageLoader, Listner listner) {
        this.context = context;
        this.standardList = standardList;
        this.imageLoader = imageLoader;
        this.listner = listner;
    }

    @Override
    public int getItemCount() {
        return standardList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Captured as final so the click callback hands back the bean bound to this row at bind
        // time.
        final MainSingleBean bean = standardList.get(i);
        // The name is shown as it is; unlike PlayerAdapter, no language preference is applied
        // here.
        viewHolder.titleTextView.setText(bean.getName());

        viewHolder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            listner.onClickStandard(bean);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Initializers run after super(view), so itemView is already assigned when these lookups
         * happen.
         */
        private   TextView titleTextView = itemView.findViewById(R.id.titleTextView);
        private   LinearLayout mainLinearLayout = itemView.findViewById(R.id.mainLinearLayout);
        public ViewHolder(View view) {
            super(view);

        }
    }

    public interface Listner {
        void onClickStandard(MainSingleBean standard);
    }
}
