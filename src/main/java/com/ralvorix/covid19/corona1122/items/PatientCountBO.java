/*
 * Holds only the reply's status flag; Gson ignores any other fields.
 */
package com.ralvorix.covid19.corona1122.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientCountBO {

    @SerializedName("status")
    @Expose
    public Boolean status;

}
