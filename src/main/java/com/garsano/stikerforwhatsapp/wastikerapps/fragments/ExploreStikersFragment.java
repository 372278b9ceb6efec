/*
 * Shows sticker categories read from the Firebase Realtime Database node "debug" as a vertical
 * list, with a native-ad adapter wrapping the category adapter. onCreateView builds the list and
 * its adapters, checks connectivity and starts a value listener. Each callback of that listener
 * rebuilds the shared categoryList and refreshes the adapter, and onDestroyView removes the
 * listener. When the device is offline, a delayed check shows an image, text and retry button if
 * no categories have arrived. The retry button recreates the host activity.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.fragments;

import adapter.audience.adverts.FBNativeAdAdapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.garsano.stikerforwhatsapp.wastikerapps.R;
import com.garsano.stikerforwhatsapp.wastikerapps.adapters.MainAdapter;
import com.garsano.stikerforwhatsapp.wastikerapps.models.Pack;
import com.garsano.stikerforwhatsapp.wastikerapps.models.StickerCategoryModel;

import java.util.ArrayList;
import java.util.Objects;

public class ExploreStikersFragment extends Fragment {

    private RecyclerView main_recyclerView;
    private DatabaseReference mFirebase;
    private ValueEventListener categoriesListener;
    private ProgressBar progressBar;
    private MainAdapter mainAdapter;
    private ArrayList<StickerCategoryModel> categoryList;
    ImageView imageView;
    TextView textView;
    Button try_btn;

    public ExploreStikersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_stikers, container, false);

        textView = view.findViewById(R.id.t1);
        try_btn = view.findViewById(R.id.try_btn);
        imageView = view.findViewById(R.id.imag1);

        categoryList = new ArrayList<>();

        main_recyclerView = view.findViewById(R.id.main_recycler);
        main_recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        main_recyclerView.setLayoutManager(manager);

        // categoryList is passed in empty here. The Firebase listener fills it later and calls
        // notifyDataSetChanged after each category it adds.
        mainAdapter = new MainAdapter(getActivity(), categoryList);

        // The RecyclerView gets this wrapper rather than mainAdapter. Ads use the unit id from the
        // fb_native_ad string resource and an item interval of 2.
        FBNativeAdAdapter adAdapter = FBNativeAdAdapter.Builder
                .with(getResources().getString(R.string.fb_native_ad), mainAdapter)
                .adItemInterval(2)
                .forceReloadAdOnBind(false)
                .build();
       main_recyclerView.setAdapter(adAdapter);

        progressBar = view.findViewById(R.id.progress_bar);

        mFirebase = FirebaseDatabase.getInstance().getReference("debug");

        // When online, the retry views and the progress bar are all hidden right away, and the
        // list appears once the listener delivers data.
        if (isNetworkAvailable(getActivity())) {
            try_btn.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            Log.e("h", "network availble");
        } else {
            Log.e("h", "network Not availble");
            // The runnable runs on the thread that created this fragment's view, 2000 ms later. If
            // the listener has already added categories by then, nothing is shown. If the list is
            // still empty, the progress bar is hidden and the image, text and retry button appear.
            new Handler().postDelayed(() -> {
                if (categoryList.size() <= 0) {
                    progressBar.setVisibility(View.INVISIBLE);
                    try_btn.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                }
                Log.e("h", "Run hanler");
            }, 2000);

        }

        // The listener is started whether or not a network was found.
        getDatafromDB();

        try_btn.setOnClickListener(view1 -> {
            // Recreating the activity rebuilds this fragment, so onCreateView runs again with a
            // fresh network check and a new listener.
            Objects.requireNonNull(getActivity()).recreate();
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener added with this view goes with it, so a recreated screen leaves none behind.
        mFirebase.removeEventListener(categoriesListener);
        super.onDestroyView();
    }


    private void getDatafromDB() {

        // addValueEventListener fires with the current value and again on every change under
        // "debug" until onDestroyView removes it. Each call rebuilds the category list from the
        // snapshot.
        categoriesListener = mFirebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The old list is cleared only when the snapshot has children. For example, if the
                // list holds 3 categories and a snapshot arrives with 0 children, the 3 stay and
                // the loop below adds nothing.
                if (dataSnapshot.getChildrenCount() > 0) {
                    if (!categoryList.isEmpty()) {
                        categoryList.clear();
                    }
                }

                // Each child of "debug" becomes one category. It is read through its
                // "categoryName" child and the children of its "packList", and each pack is mapped
                // to Pack with getValue(Pack.class).
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    StickerCategoryModel category = new StickerCategoryModel();
                    category.setCategoryName(postSnapshot.child("categoryName").getValue().toString());
                    DataSnapshot packList = postSnapshot.child("packList");
                    for (DataSnapshot packSnapshot : packList.getChildren()) {
                        if (packSnapshot != null) {
                            category.getPackList().add(packSnapshot.getValue(Pack.class));
                        }
                    }

                    categoryList.add(category);
                    // This runs once per category added, so the adapter refreshes after each one
                    // rather than once at the end.
                    mainAdapter.notifyDataSetChanged();
                }

                // The progress bar goes whenever data arrives. With categories present, the retry
                // views go too; with none, they keep their state.
                progressBar.setVisibility(View.GONE);
                if (categoryList.size() > 0) {
                    try_btn.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }

                Log.e("*", "size : " + categoryList.size());
                if (!categoryList.isEmpty()) {
                    Log.e("*", "name : " + categoryList.get(0).getCategoryName());
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Reading failed, log a message
                Log.e("*", "Failed to read value.", databaseError.toException());
            }
        });
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. It
     * returns false when there is no active network at all.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
