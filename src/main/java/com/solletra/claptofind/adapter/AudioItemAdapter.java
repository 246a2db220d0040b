/*
 * Shows audio files in a RecyclerView, one row per AudioFile with its name, formatted duration and
 * a radio button marking the chosen row. A click on a row or its radio button stores that row's
 * position as the selection and passes it to the ItemClickListener. getSelectedItem maps the
 * stored position back to an AudioFile. selectedPosition is the only selection state, and -1 means
 * nothing is selected.
 */
package com.solletra.claptofind.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solletra.claptofind.R;
import com.solletra.claptofind.model.AudioFile;
import com.solletra.claptofind.utils.AppUtils;

import java.util.List;

public class AudioItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Adapter index of the chosen row, or -1 for none; it is reset by setItems and set only from a
     * click.
     */
    private int selectedPosition = -1;

    private List<AudioFile> items;
    private Context context;
    private ItemClickListener listener;

    public AudioItemAdapter(Context context, List<AudioFile> items){
        this.context = context;
        this.items = items;
    }

    /**
     * The list is replaced and the selection cleared, so no kept index points into the new list.
     */
    public void setItems(List<AudioFile> items){
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.audio_item, parent, false);
        return new AudioItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AudioItemViewHolder viewHolder = (AudioItemViewHolder) holder;

        AudioFile item = items.get(position);

        viewHolder.tvTitle.setText(item.name);
        viewHolder.tvDesc.setText(AppUtils.formatDuration(item.duration));
        // Rows are recycled, so every bind sets the radio button explicitly; a recycled checked
        // row would otherwise stay checked.
        if (selectedPosition == position){
            viewHolder.radioButton.setChecked(true);
        }else {
            viewHolder.radioButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AudioItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.tv_audio_name)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.radio_button)
        AppCompatRadioButton radioButton;

        AudioItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both the row and the radio button forward to the same onClick, so either tap selects
            // the row.
            view.setOnClickListener(this);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While a layout update is pending this returns RecyclerView.NO_POSITION (-1), which
            // would be stored as "no selection".
            int pos = getAdapterPosition();
            if (listener!=null) {
                // The selection is recorded only when a listener is registered; without one a
                // click changes nothing.
                selectedPosition = pos;
                listener.onItemClick(pos);
            }
        }
    }

    public AudioFile getSelectedItem(){
        // Returns null for an empty list or no selection.
        if (items.size() != 0 && selectedPosition != -1){
            return items.get(selectedPosition);
        }
        return null;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

}
