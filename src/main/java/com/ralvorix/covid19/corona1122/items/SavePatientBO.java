package com.ralvorix.covid19.corona1122.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SavePatientBO {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("msg")
    @Expose
    public String msg;
    /**
     * CNICs the server did not add because they already exist.
     */
    @SerializedName("notAdded")
    @Expose
    public List<String> notAdded = null;

}
