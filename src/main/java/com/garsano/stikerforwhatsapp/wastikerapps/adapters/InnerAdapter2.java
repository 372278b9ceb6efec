package com.garsano.stikerforwhatsapp.wastikerapps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garsano.stikerforwhatsapp.wastikerapps.R;
import com.garsano.stikerforwhatsapp.wastikerapps.viewholders.PackDetailViewHolderD;

import java.util.List;

/**
 * Horizontal row of one saved pack's sticker images, loaded from their files. A pack whose folder
 * is missing comes with a null list and shows none.
 */
public class InnerAdapter2 extends RecyclerView.Adapter<PackDetailViewHolderD> {
    private List<String> list;

    public InnerAdapter2(Context context, List<String> list) {
        this.list = list;
    }

    @Override
    public PackDetailViewHolderD onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_view_d, parent, false);
        return new PackDetailViewHolderD(view);
    }

    @Override
    public void onBindViewHolder(PackDetailViewHolderD holder, int position) {
        holder.bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
