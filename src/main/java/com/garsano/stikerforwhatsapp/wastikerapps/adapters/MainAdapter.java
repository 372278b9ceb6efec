/*
 * Shows the vertical list of sticker categories, each row holding the category name and a
 * horizontal RecyclerView of that category's packs. On each bind the row's inner list gets a new
 * LinearLayoutManager and a new InnerAdapter built from getPackList(), and that adapter handles
 * clicks on the cells. filterList replaces the outer list and redraws every row.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsano.stikerforwhatsapp.wastikerapps.R;
import com.garsano.stikerforwhatsapp.wastikerapps.models.StickerCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {

    Context context;
    private List<StickerCategoryModel> list = new ArrayList<>();
    /**
     * Only the adapter from the most recent bind is kept here. Earlier rows keep theirs through
     * their own RecyclerView.
     */
    InnerAdapter innerAdapter;

    public MainAdapter(Context context, List<StickerCategoryModel> list) {
        this.context=context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.categoryName.setText(list.get(position).getCategoryName());

        // Tells the inner list that its size does not depend on its contents, so it can skip some
        // layout passes when its items change.
        holder.inner_recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.inner_recycler.setLayoutManager(layoutManager);

        innerAdapter=new InnerAdapter(context,list.get(position).getPackList());
        holder.inner_recycler.setAdapter(innerAdapter);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Stores the given list by reference and calls notifyDataSetChanged, since no per-item change
     * events are worked out. An empty list leaves zero rows.
     */
    public void filterList(ArrayList<StickerCategoryModel> filterList){
        list=filterList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView categoryName;
        RecyclerView inner_recycler;
        ImageView icon_file;

        public MyViewHolder( View itemView) {
            super(itemView);
            categoryName=itemView.findViewById(R.id.categryName);
            inner_recycler=itemView.findViewById(R.id.inner_recycler);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }
}
