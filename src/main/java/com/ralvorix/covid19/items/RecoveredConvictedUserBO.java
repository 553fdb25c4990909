/*
 * Gson binding for the reply about a recovered convicted user: a success flag and a message
 * string.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecoveredConvictedUserBO {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("msg")
    @Expose
    public String msg;

}
