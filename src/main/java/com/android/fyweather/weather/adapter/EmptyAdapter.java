/*
 * Lets a RecyclerView show an empty-state placeholder: it always reports exactly one item of view
 * type 0, inflated from the empty layout, and binding does nothing because the row has no data.
 */
package com.android.fyweather.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mapweather.R;

public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context context;
  public EmptyAdapter(Context context) {
    this.context = context;
  }
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflated against the parent without attaching, so the parent's layout params apply and the
    // RecyclerView adds the view itself.
    return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_recycler_view_empty, parent , false));
  }
  
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
  }
  
  @Override
  public int getItemCount() {
    // Fixed at one, so the placeholder row is always present however this adapter is used.
    return 1;
  }
  
  @Override
  public int getItemViewType(int position) {
    return 0;
  }
  
  public class EmptyViewHolder extends RecyclerView.ViewHolder {
    
    public EmptyViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
