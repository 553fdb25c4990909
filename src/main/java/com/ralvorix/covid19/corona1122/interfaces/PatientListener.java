/*
 * Callback through which AdapterPatients reports the patient whose edit button was tapped.
 */
package com.ralvorix.covid19.corona1122.interfaces;

import com.ralvorix.covid19.corona1122.items.PatientBO;

public interface PatientListener {
    void getSelectedPatient(PatientBO.Datum selectedPatient);
}
