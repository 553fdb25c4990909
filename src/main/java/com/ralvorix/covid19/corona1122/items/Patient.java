/*
 * The JSON names match the patient upload; lat and lng hold the patient's coordinates.
 */
package com.ralvorix.covid19.corona1122.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A patient of the unsubmitted batch; SavePatient sends the batch as a JSON array of these.
 */
public class Patient {

    /**
     * The fields are public and are serialized by Gson exactly as they are set here.
     */
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("lat")
    @Expose
    public double lat;
    /**
     * This is serialized as "lng", unlike HospitalBO's "long".
     */
    @SerializedName("lng")
    @Expose
    public double lng;
    @SerializedName("contact")
    @Expose
    public String contact;
    @SerializedName("cnic")
    @Expose
    public String cnic;
    @SerializedName("address")
    @Expose
    public String address;
    /**
     * The admin's id from UserBO.userId.
     */
    @SerializedName("userId")
    @Expose
    public int userId;

    /**
     * Sets every field; nothing is validated or trimmed here.
     */
    public Patient(String name, double lat, double lng, String contact, String cnic, String address, int userId) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.contact = contact;
        this.cnic = cnic;
        this.address = address;
        this.userId = userId;
    }

}
