/*
 * Gson binding for a list of centers, each with an id, coordinates, a name and a type given both
 * as text and as an id.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CentersBO implements Serializable {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Datum is an inner class that holds a reference to its CentersBO, so Java serialization of an
     * entry also writes the outer object, which is why both implement Serializable.
     */
    public class Datum implements Serializable {

        @SerializedName("centerId")
        @Expose
        public Integer centerId;

        /**
         * Lat and Long are primitive doubles, so a missing coordinate reads as 0.0 rather than
         * null; their JSON keys are capitalised.
         */
        @SerializedName("Lat")
        @Expose
        public double Lat;

        @SerializedName("Long")
        @Expose
        public double Long;

        @SerializedName("centerName")
        @Expose
        public String centerName;
        @SerializedName("centerType")
        @Expose
        public String centerType;
        @SerializedName("centerTypeId")
        @Expose
        public Integer centerTypeId;

    }

}
