/*
 * Shows a two-column grid of remote images whose URLs are the child values of one Firebase node,
 * and hands the tapped position and the whole URL list to MainActivity. onCreateView attaches a
 * value listener, and every data change rebuilds entries and imageUrls from the snapshot. showGrid
 * then installs a fresh GridAdapter over entries. Both lists are reversed the same way, so a
 * tapped adapter position indexes the matching URL. onDestroyView removes the listener.
 */
package com.bradalix.wpiphone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class OnlineFragment extends Fragment {

    private ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Rebuilt on every data change; after showGrid it is in reverse snapshot order and is the list
     * the adapter shows.
     */
    private ArrayList<ImageEntry> entries;
    /**
     * Holds the same values as entries, reversed once the adapter is set so its order matches the
     * grid; passed to MainActivity on a tap.
     */
    private ArrayList<String>imageUrls;
    private Firebase firebase;
    private ValueEventListener listener;

    /**
     * Hides the loading spinner and swaps in a new adapter. Children A, B, C appear in the grid as
     * C, B, A, and imageUrls also becomes C, B, A, so tapping position 0 opens C.
     */
    private void showGrid(){

        progressBar.setVisibility(View.GONE);

        reverseEntries();
        GridAdapter adapter =new GridAdapter(getActivity(), entries);
        recyclerView.setAdapter(adapter);
        reverseUrls();
    }

    private void reverseEntries(){
        Collections.reverse(entries);
    }
    private void reverseUrls(){
        Collections.reverse(imageUrls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.onlinefragment, container, false);

        recyclerView= (RecyclerView)v.findViewById(R.id.imgrecyclerview);
        progressBar= (ProgressBar) v.findViewById(R.id.progressBar);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The legacy Firebase client needs an Android context set before any Firebase reference is
        // made.
        Firebase.setAndroidContext(getActivity());
        firebase= new Firebase(AppConfig.firebaseUrl+AppConfig.firebaseNode);

        // Fires once with the node's current contents and again after every change, each time
        // replacing both lists and the adapter.
        listener= firebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                entries= new ArrayList<>();
                imageUrls= new ArrayList<>();

                // Each child's value is turned into a string and used both as the entry's value
                // and as a URL; the child key only goes into the entry.
                for(DataSnapshot data : dataSnapshot.getChildren()){

                    ImageEntry entry= new ImageEntry();
                    entry.setKey(data.getKey());
                    entry.setValue(data.getValue().toString());

                    imageUrls.add(data.getValue().toString());
                    entries.add(entry);
                }

                showGrid();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

                System.out.println("The read failed: " + firebaseError.getMessage());
            }
        });

        return v;
    }

    /**
     * Without removing the listener, later data changes would call showGrid on the views of a
     * destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view created again adds its own listener in onCreateView.
        firebase.removeEventListener(listener);
    }

    /**
     * Binds each ImageEntry to a grid cell that has a thumbnail and its own spinner, over the list
     * showGrid has already reversed.
     */
    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private ArrayList<ImageEntry> entries;

        LayoutInflater inflater;

        private GridAdapter(Context context, ArrayList<ImageEntry> entries){
            this.entries=entries;

            if(inflater==null)
                inflater= (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {

            final GridViewHolder gridViewHolder= (GridViewHolder) viewHolder;

            final ImageEntry entry= entries.get(i);
            // Holders are reused, so the old bitmap is cleared and the spinner shown before Glide
            // loads this entry's URL; both callbacks only hide the spinner and return false, so
            // Glide still places the image or handles the failure.
            gridViewHolder.thumbnail.setImageBitmap(null);
            gridViewHolder.progressBar.setVisibility(View.VISIBLE);

            Glide.with(getActivity()).load(entry.getValue())
                    .listener(new RequestListener<String, GlideDrawable>(){

                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                         String model,
                                         Target<GlideDrawable> target,
                                         boolean isFirstResource,
                                         boolean isMemoryCache) {

                            gridViewHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e,
                                         String model,
                                         Target<GlideDrawable> target,
                                         boolean isFirstResource) {

                            gridViewHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(gridViewHolder.thumbnail);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v= inflater.inflate(R.layout.griditem, viewGroup, false);
            GridViewHolder holder= new GridViewHolder(v);
            return holder;
        }

        private class GridViewHolder extends RecyclerView.ViewHolder{

            ImageView thumbnail;
            ProgressBar progressBar;

            private GridViewHolder(View itemView){
                super(itemView);

                progressBar= (ProgressBar) itemView.findViewById(R.id.progressBar);
                thumbnail= (ImageView) itemView.findViewById(R.id.rowIcon);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The adapter position indexes imageUrls directly, which works because
                        // both lists were reversed the same way; the host activity must be a
                        // MainActivity for the cast.
                        int pos= GridViewHolder.this.getAdapterPosition();
                        ((MainActivity)getActivity()).openImageAt(imageUrls, pos);
                    }
                });
            }
        }

    }
}
