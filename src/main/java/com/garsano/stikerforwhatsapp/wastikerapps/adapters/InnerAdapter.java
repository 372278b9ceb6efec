/*
 * Fills each cell of a horizontal row with one Pack: its name and four preview images that Glide
 * loads from getPackPic1 through getPackPic4. Tapping a cell opens PackDetailActivityD and passes
 * the pack's name, URL and id as the extras "packName", "packUrl" and "packid". MainAdapter builds
 * one of these for each category row from that category's pack list, and filterList can swap the
 * list in place.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garsano.stikerforwhatsapp.wastikerapps.R;
import com.garsano.stikerforwhatsapp.wastikerapps.activities.PackDetailActivityD;
import com.garsano.stikerforwhatsapp.wastikerapps.models.Pack;

import java.util.ArrayList;
import java.util.List;

public class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.MyViewHolder> {
    Context context;
    /**
     * Kept by reference, so getItemCount, onBindViewHolder and onClick all read the same list, and
     * filterList replaces it as a whole.
     */
    private List<Pack> list = new ArrayList<>();

    public InnerAdapter(Context context, List<Pack> list) {
        this.context=context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.inner_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        holder.packName.setText(list.get(position).getPackName());
        // Each load targets the cell's own ImageView, so a recycled cell gets the images for its
        // new position.
        Glide.with(context).load(list.get(position).getPackPic1()).into(holder.stiker1);
        Glide.with(context).load(list.get(position).getPackPic2()).into(holder.stiker2);
        Glide.with(context).load(list.get(position).getPackPic3()).into(holder.stiker3);
        Glide.with(context).load(list.get(position).getPackPic4()).into(holder.stiker4);



    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Points the adapter at the given list rather than copying it, then redraws every cell. An
     * empty list leaves no cells.
     */
    public void filterList(ArrayList<Pack> filterList){
        list=filterList;
        notifyDataSetChanged();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView packName;
        RecyclerView inner_recycler;
        ImageView stiker1,stiker2,stiker3,stiker4;

        public MyViewHolder( View itemView) {
            super(itemView);
            packName=itemView.findViewById(R.id.packName);
            stiker1=itemView.findViewById(R.id.stiker1);
            stiker2=itemView.findViewById(R.id.stiker2);
            stiker3=itemView.findViewById(R.id.stiker3);
            stiker4=itemView.findViewById(R.id.stiker4);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Right after the list changes a cell has no position until the next layout.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Reads the clicked position from the list currently held, so after filterList the
            // extras come from the filtered pack at that position.
            Intent intent=new Intent(context, PackDetailActivityD.class);
            intent.putExtra("packName",list.get(getAdapterPosition()).getPackName());
            intent.putExtra("packUrl",list.get(getAdapterPosition()).getPackUrl());
            intent.putExtra("packid",list.get(getAdapterPosition()).getPackId());
            context.startActivity(intent);
        }
    }
}
