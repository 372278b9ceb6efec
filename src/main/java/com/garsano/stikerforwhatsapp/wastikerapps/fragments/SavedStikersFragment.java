/*
 * Lists the packs saved in the local database, each with the image file paths found in the app's
 * private files directory. onCreateView reads every row through DatabaseHelper and looks in the
 * folder named after each pack id under getFilesDir. It collects the absolute path of every file
 * there except "treyImage.png" and builds one ModelPackAdd per row. The list adapter is then
 * wrapped in a native-ad adapter and attached to the RecyclerView.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.fragments;

import adapter.audience.adverts.FBNativeAdAdapter;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsano.stikerforwhatsapp.wastikerapps.R;
import com.garsano.stikerforwhatsapp.wastikerapps.adapters.AdapterSavedStikers;
import com.garsano.stikerforwhatsapp.wastikerapps.database.DatabaseHelper;
import com.garsano.stikerforwhatsapp.wastikerapps.models.ModelPackAdd;

import java.io.File;
import java.util.ArrayList;

public class SavedStikersFragment extends Fragment {

    private RecyclerView recyclerView;
    private AdapterSavedStikers adapterSavedStikers;
    private ArrayList<ModelPackAdd> modelList;
    private DatabaseHelper db;
    ArrayList<String> packImages;

    public SavedStikersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_stikers, container, false);

        db = new DatabaseHelper(getActivity());

        modelList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.saved_stikers_recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapterSavedStikers = new AdapterSavedStikers(getActivity(), modelList);

        // Rows are read by position: index 1 is packId and index 2 is packName, matching the
        // column order of createTable1. The cursor is closed after the loop.
        Cursor data = db.getPacksData(db);
        while (data.moveToNext()) {

            String packId = data.getString(1);

            String packName = data.getString(2);

            /*
             * to get all images inside the specific packId
             */

            packImages = null;
            // Each pack's images live in a folder named after its pack id; for example, packId
            // "abc" maps to filesDir/abc.
            File packIdFile = new File(getActivity().getFilesDir(), packId);
            if (packIdFile.exists()) {
                File[] files = packIdFile.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read. The
                // order of the files it returns is not guaranteed.
                if (files != null) {
                    packImages = new ArrayList<>();
                    for (File imageFile : files) {
                        // "treyImage.png" is left out of the image list and only logged, so the
                        // list holds just the other files in the folder.
                        if (!imageFile.getName().equals("treyImage.png")) {
                            String path = imageFile.getAbsolutePath();
                            packImages.add(path);
                            Log.e("**", path);
                        } else {
                            String path = imageFile.getAbsolutePath();
                            Log.e("**", path);
                        }
                    }
                }
            }

            // packImages stays null when the pack's folder could not be listed.
            ModelPackAdd modelPackAdd = new ModelPackAdd(packId, packName, packImages);

            // The adapter is notified once per row, after each pack is added.
            modelList.add(modelPackAdd);
            adapterSavedStikers.notifyDataSetChanged();

            Log.e("*", " pack id: " + packId);


        }
        // The cursor is closed once every row has been read.
        data.close();

        // As in the explore screen, the RecyclerView gets the ad wrapper around
        // adapterSavedStikers, with ads at an item interval of 2.
        FBNativeAdAdapter adAdapter = FBNativeAdAdapter.Builder
                .with(getResources().getString(R.string.fb_native_ad), adapterSavedStikers)
                .adItemInterval(2)
                .forceReloadAdOnBind(false)
                .build();
        recyclerView.setAdapter(adAdapter);

        return view;
    }

}
