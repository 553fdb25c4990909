/*
 * Gson binding for the awareness video list: a success flag and a list of entries, each with an
 * id, a url and an iframe string.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AwarenessVideosBO {

    @SerializedName("success")
    @Expose
    public Boolean success;
    /**
     * Stays null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    public List<AwarenessVideosBO.Datum> data = null;

    public class Datum {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("iframe")
        @Expose
        public String iframe;

    }

}
