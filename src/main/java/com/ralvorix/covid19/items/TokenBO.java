/*
 * Gson binding for a token reply: token type, access token string and expires_in as a boxed
 * Integer that stays null when missing.
 */
package com.ralvorix.covid19.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenBO {

    @SerializedName("token_type")
    @Expose
    public String tokenType;
    @SerializedName("expires_in")
    @Expose
    public Integer expiresIn;
    @SerializedName("access_token")
    @Expose
    public String accessToken;

}
