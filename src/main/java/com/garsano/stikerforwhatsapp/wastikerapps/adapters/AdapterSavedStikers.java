/*
 * Shows a vertical list of saved packs where each row carries the pack name and its own horizontal
 * RecyclerView of entries. onCreateViewHolder inflates the row layout for each new holder.
 * onBindViewHolder fills in the name and gives the inner list a fresh LinearLayoutManager and an
 * InnerAdapter2 built from the row's getPackList(). The row count follows the size of the list
 * passed to the constructor, which is kept by reference.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsano.stikerforwhatsapp.wastikerapps.R;
import com.garsano.stikerforwhatsapp.wastikerapps.models.ModelPackAdd;

import java.util.ArrayList;
import java.util.List;

public class AdapterSavedStikers extends RecyclerView.Adapter<AdapterSavedStikers.MyViewHolder> {

    private Context context;

    private List<ModelPackAdd> list = new ArrayList<>();
    /**
     * Holds only the inner adapter created by the latest bind, since each onBindViewHolder call
     * replaces it.
     */
    InnerAdapter2 innerAdapter2;

    public AdapterSavedStikers(Context context, List<ModelPackAdd> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AdapterSavedStikers.MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_stikers_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        holder.packName.setText(list.get(position).getPackName());

        // Rebinding a recycled row swaps in a new layout manager and adapter, so the inner list
        // never keeps items from the pack that row showed before.
        holder.inner_recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.inner_recycler.setLayoutManager(layoutManager);

        innerAdapter2=new InnerAdapter2(context,list.get(position).getPackList());
        holder.inner_recycler.setAdapter(innerAdapter2);
    }



    @Override
    public int getItemCount() {
        return list.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView packName;
        RecyclerView inner_recycler;

        public MyViewHolder( View itemView) {
            super(itemView);
            packName=itemView.findViewById(R.id.pack_name);
            inner_recycler=itemView.findViewById(R.id.inner_recycler2);
            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            getAdapterPosition();

        }
    }


}
