/*
 * Gson binding for the reply to saving a convicted user: success flag, message and an id, which is
 * a primitive int and so reads 0 when absent.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveConvictedUserBO {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("id")
    @Expose
    public int id;

}
