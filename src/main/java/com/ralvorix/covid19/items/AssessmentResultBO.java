/*
 * Gson binding for an assessment result reply: a success flag and a data value read as a plain
 * string.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssessmentResultBO {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public String data;

}
