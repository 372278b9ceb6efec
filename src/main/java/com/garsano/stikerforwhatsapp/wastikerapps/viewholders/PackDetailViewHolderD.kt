package com.garsano.stikerforwhatsapp.wastikerapps.viewholders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garsano.stikerforwhatsapp.wastikerapps.R
import com.squareup.picasso.Picasso
import java.io.File

class PackDetailViewHolderD(var view: View) : RecyclerView.ViewHolder(view) {

    /**
     * path is a local file path, and the placeholder is shown until the image loads.
     */
    fun bindData(path: String) {
        Picasso.get().load(File(path)).placeholder(R.drawable.sticker_place_holder)
            .into(view.findViewById<ImageView>(R.id.ivIcon))

    }
}
