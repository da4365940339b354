/*
 * Shows a RecyclerView list of airports, each row reading "airport name/IATA code" from an
 * AcdmLoginModel, and reports taps to one registered OnAirportClickListener. Binding stores the
 * row's position as the item view's tag, and the single shared onClick reads that tag back, so a
 * click can only carry the position of a row that has been bound.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class AirportListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    List<AcdmLoginModel> airports = new ArrayList<>();
    private OnAirportClickListener clickListener;

    public AirportListAdapter(List<AcdmLoginModel> airports, Context context) {
        this.airports = airports;
    }

    @Override
    public AirportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The adapter itself is the click listener for every row view it creates, so one instance
        // serves all rows.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.airport_select_list, viewGroup, false);
        AirportViewHolder viewHolder = new AirportViewHolder(v);
        v.setOnClickListener(this);
        return viewHolder;
    }

    public void setOnItemClickListener(OnAirportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null entry skips both the text and the tag, so the row view keeps whatever it held
        // before.
        if (airports.size() > 0 && airports.get(i) != null) {
            AirportViewHolder airportViewHolder = (AirportViewHolder) viewHolder;
            airportViewHolder.nameText.setText(airports.get(i).getAirport_info().getAirport_name() + "/" + airports.get(i).getAirport_iata());
            // The tag is the position as an Integer that onClick unboxes, e.g. tapping the third
            // row passes 2.
            viewHolder.itemView.setTag(i);
        }
    }

    @Override
    public int getItemCount() {
        return (airports == null) ? 0 : airports.size();
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener a tap does nothing.
        if (clickListener != null) {
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static class AirportViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public AirportViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.airport_list_item);
        }
    }

    public interface OnAirportClickListener {
        public void onItemClick(View view, int position);
    }
}
