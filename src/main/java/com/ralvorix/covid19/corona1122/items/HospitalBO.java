package com.ralvorix.covid19.corona1122.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HospitalBO {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("name")
        @Expose
        public String name;
        /**
         * 1 is a hospital, 2 a laboratory.
         */
        @SerializedName("hospitalTypeId")
        @Expose
        public int hospitalTypeId;
        /**
         * "red", "yellow" or "green", as are ventColor and bedColor.
         */
        @SerializedName("hopitalColor")
        @Expose
        public String hopitalColor;
        @SerializedName("ventColor")
        @Expose
        public String ventColor;
        @SerializedName("bedColor")
        @Expose
        public String bedColor;
        @SerializedName("lat")
        @Expose
        public double lat;
        @SerializedName("long")
        @Expose
        public double _long;
        /**
         * An ISO-style timestamp; its first ten characters are the date.
         */
        @SerializedName("date")
        @Expose
        public String date;
        /**
         * Read as a String; null when absent.
         */
        @SerializedName("address")
        @Expose
        public Object address;
        @SerializedName("startTime")
        @Expose
        public String startTime;
        @SerializedName("endTime")
        @Expose
        public String endTime;

    }

}
