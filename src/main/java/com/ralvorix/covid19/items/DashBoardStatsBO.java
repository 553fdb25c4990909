/*
 * Gson binding for dashboard statistics: a data object with national totals for cases, deaths,
 * recovered and critical, the day's new cases and deaths, and a Provinces object holding one count
 * per province key. It has no success flag.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashBoardStatsBO {

    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        /**
         * Counts are boxed Integers, so any key absent from the JSON stays null and unboxing it
         * into an int would throw.
         */
        @SerializedName("cases")
        @Expose
        public Integer cases;
        @SerializedName("deaths")
        @Expose
        public Integer deaths;
        @SerializedName("recovered")
        @Expose
        public Integer recovered;
        @SerializedName("today_cases")
        @Expose
        public Integer todayCases;
        @SerializedName("today_deaths")
        @Expose
        public Integer todayDeaths;
        @SerializedName("critical")
        @Expose
        public Integer critical;
        @SerializedName("provinces")
        @Expose
        public Provinces provinces;

    }

    /**
     * Each field is filled from the lowercase JSON key named beside it; a province key not listed
     * here is ignored by Gson.
     */
    public class Provinces {

        @SerializedName("punjab")
        @Expose
        public Integer punjab;
        @SerializedName("sindh")
        @Expose
        public Integer sindh;
        @SerializedName("ict")
        @Expose
        public Integer ict;
        @SerializedName("ajk")
        @Expose
        public Integer ajk;
        @SerializedName("gb")
        @Expose
        public Integer gb;
        @SerializedName("kp")
        @Expose
        public Integer kp;
        @SerializedName("balochistan")
        @Expose
        public Integer balochistan;

    }
}
