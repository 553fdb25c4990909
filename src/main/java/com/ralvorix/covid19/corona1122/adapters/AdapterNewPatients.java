/*
 * Shows a list of Patient records in which a null entry stands for a loading row. getItemViewType
 * maps null to a ProgressBar row and anything else to an inflated patient card, and
 * onBindViewHolder fills in only the cards. Callers page data in by calling addLoadingItem, then
 * removeLoadingItem, then addItems. Edit and delete taps on a card go to the NewPatientListener
 * given through setClickListener.
 */
package com.ralvorix.covid19.corona1122.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.corona1122.items.Patient;

import java.util.List;

public class AdapterNewPatients extends RecyclerView.Adapter  {

    /**
     * The constructor's list is used directly, so the caller's list and the adapter change
     * together.
     */
    public List<Patient> dataSet;
    Context mContext;
    public final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    NewPatientListener clickListener;

    public AdapterNewPatients(List<Patient> patients, Context ctx) {
        this.dataSet = patients;
        mContext = ctx;
    }

    public List<Patient> getItems() {
        return dataSet;

    }

    /**
     * Assumes the loading placeholder is still the last entry. After removal the size equals its
     * old index: 5 patients plus the placeholder is size 6, the entry at index 5 is removed, and
     * position 5 is notified.
     */
    public void removeLoadingItem() {
        dataSet.remove(dataSet.size() - 1);
        notifyItemRemoved(dataSet.size());

    }

    public void addLoadingItem() {
        dataSet.add(null);
        notifyItemInserted(dataSet.size() - 1);
    }

    public void clearItems() {
        dataSet.clear();
    }

    public Patient getItem(int position) {
        return dataSet.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_patient, parent, false);
                return new ItemTypeViewHolder(v);
            case VIEW_TYPE_LOADING:
                v = new ProgressBar(parent.getContext());
                return new RecyclerView.ViewHolder(v) {};
        }
        // Not reached in practice, because getItemViewType returns only the two types handled
        // above.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Null is the loading marker added by addLoadingItem, so a real patient entry must never
        // be null.
        return dataSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row's holder is not an ItemTypeViewHolder, so nothing is bound for it.
        if (holder instanceof ItemTypeViewHolder) {
            ItemTypeViewHolder itemHolder = (ItemTypeViewHolder) holder;
            Patient patient = dataSet.get(position);
            itemHolder.name.setText(patient.name);
            itemHolder.contact.setText(patient.contact);
            itemHolder.cnic.setText(patient.cnic);
            itemHolder.location.setText(patient.address);
        }

    }

    public void addItems(List<Patient> items) {
        dataSet.addAll(items);
        notifyDataSetChanged();

    }

    /**
     * New patients go to the top, which moves every existing row down by one.
     */
    public void addItem(Patient item) {
        dataSet.add(0, item);
        notifyItemInserted(0);
    }

    public void setClickListener(NewPatientListener clickListener) {
        this.clickListener = clickListener;
    }

    public void removeItem(int i) {
        dataSet.remove(i);
        notifyItemRemoved(i);
    }

    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, contact, cnic, location;
        View mParentFrame;
        AppCompatButton btnEdit,btnDelete;

        public ItemTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            mParentFrame = itemView.findViewById(R.id.parentLayout);
            name = itemView.findViewById(R.id.name);
            contact = itemView.findViewById(R.id.contact);
            cnic = itemView.findViewById(R.id.cnic);
            location = itemView.findViewById(R.id.location);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            btnEdit.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing until setClickListener has supplied a listener.
            if (clickListener == null)
                return;
            switch (view.getId()) {
                case R.id.btn_edit:
                    // The listener receives the holder's current adapter position, which can be
                    // RecyclerView.NO_POSITION while a layout change is pending.
                    clickListener.onEditChild(getAdapterPosition());
                    break;
                case R.id.btn_delete:
                    clickListener.onDeleteChild(getAdapterPosition());
                    break;


            }


        }
    }

    public interface NewPatientListener {

        void onEditChild(int position);

        void onDeleteChild(int position);
    }
}
