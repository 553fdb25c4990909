package com.ralvorix.covid19.corona1122.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of applogin, for a password login and a token refresh alike.
 */
public class UserBO {

    @SerializedName("token_type")
    @Expose
    public String tokenType;
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("refresh_token")
    @Expose
    public String refreshToken;
    /**
     * Lifetime of the access token in seconds.
     */
    @SerializedName("expires_in")
    @Expose
    public int expiresIn;
    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("userEmail")
    @Expose
    public String userEmail;
    /**
     * Sent as userId by the patient calls.
     */
    @SerializedName("userId")
    @Expose
    public int userId;

}
