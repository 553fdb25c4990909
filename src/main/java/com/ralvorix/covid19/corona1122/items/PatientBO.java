/*
 * Maps a patient list reply: a status flag plus one Datum per patient.
 */
package com.ralvorix.covid19.corona1122.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientBO {

    @SerializedName("status")
    @Expose
    public Boolean status;
    /**
     * This stays null when the reply has no "data" field, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Datum is an inner class, so Gson builds each entry itself.
     */
    public class Datum {

        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("contact")
        @Expose
        public String contact;
        @SerializedName("address")
        @Expose
        public String address;
        /**
         * Kept as the server's raw string, not parsed.
         */
        @SerializedName("createdDate")
        @Expose
        public String createdDate;
        @SerializedName("lat")
        @Expose
        public double lat;
        @SerializedName("lng")
        @Expose
        public double lng;

    }

}
