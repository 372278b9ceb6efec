/*
 * Shows a list of strings, one per PackDetailViewHolderD cell, with the data supplied later
 * through setData rather than in the constructor.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garsano.stikerforwhatsapp.wastikerapps.R;
import com.garsano.stikerforwhatsapp.wastikerapps.viewholders.PackDetailViewHolderD;

import java.util.ArrayList;

public class PackDetailAdapterD extends RecyclerView.Adapter {

    /**
     * Stays null until setData runs. getItemCount reports 0 in that case, so no bind reads it.
     */
    private ArrayList<String> packsList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_view_d,parent,false );
        return new PackDetailViewHolderD(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates PackDetailViewHolderD, so this check passes for every
        // holder this adapter makes.
        if(holder instanceof PackDetailViewHolderD){
            ((PackDetailViewHolderD) holder).bindData(packsList.get(position) );

        }

    }

    /**
     * Replaces the reference, with no copy, and redraws all cells.
     */
    public void setData(ArrayList<String> data){
        this.packsList=data;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        if(this.packsList==null){
            return 0;
        }
        return this.packsList.size();
    }


}
