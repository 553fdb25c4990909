/*
 * Displays PatientBO.Datum entries as patient cards showing name, contact, address and the date
 * part of the creation timestamp. Each card's edit button reports its entry to the PatientListener
 * passed to the constructor. The adapter reads the given list by reference and never changes it,
 * so the caller must make a matching notify call after any edit to that list.
 */
package com.ralvorix.covid19.corona1122.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.corona1122.interfaces.PatientListener;
import com.ralvorix.covid19.corona1122.items.PatientBO;

import java.util.List;

public class AdapterPatients extends RecyclerView.Adapter<AdapterPatients.MyViewHolder> {

    private List<PatientBO.Datum> patientList;
    private PatientListener listener;
    private Context _cntx;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, contact, date, location;
        public ImageView icon;
        public AppCompatButton btnEdit;

        public MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            contact = view.findViewById(R.id.contact);
            location = view.findViewById(R.id.location);
            btnEdit = view.findViewById(R.id.btn_edit);

        }
    }

    public AdapterPatients(List<PatientBO.Datum> items, Context ctx, PatientListener listener) {
        this.patientList = items;
        this._cntx = ctx;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_patient, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Fields are shown as they are. For createdDate, Math.min keeps values shorter than 10
        // characters whole: a 7-character value is shown unchanged, while a 19-character one is
        // cut to 10.
        final PatientBO.Datum patient = patientList.get(position);
        holder.name.setText(patient.name);
        holder.contact.setText(patient.contact);
        holder.location.setText(patient.address);
        // Keep only the 10-character date part of the timestamp
        holder.date.setText(patient.createdDate.substring(0, Math.min(10, patient.createdDate.length())));
        // A new listener is set on every bind and captures this position's Datum, so a recycled
        // card always reports the patient it currently shows.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.getSelectedPatient(patient);
            }
        });
    }

    @Override
    public int getItemCount() {
        return patientList.size();
    }
}
