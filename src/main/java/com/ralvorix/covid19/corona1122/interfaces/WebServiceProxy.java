/*
 * Declares the server calls as a Retrofit interface. Each method returns a Call that sends a POST
 * to the given path, relative to the Retrofit base URL, only when it is executed or enqueued. The
 * two login calls send form fields, while the patient calls post whatever RequestBody the caller
 * builds.
 */
package com.ralvorix.covid19.corona1122.interfaces;

import com.ralvorix.covid19.corona1122.items.AddPatientBO;
import com.ralvorix.covid19.corona1122.items.HospitalBO;
import com.ralvorix.covid19.corona1122.items.PatientBO;
import com.ralvorix.covid19.corona1122.items.PatientCountBO;
import com.ralvorix.covid19.corona1122.items.SavePatientBO;
import com.ralvorix.covid19.corona1122.items.UpdatePatientBO;
import com.ralvorix.covid19.corona1122.items.UserBO;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebServiceProxy {

    @FormUrlEncoded
    @POST("applogin")
    Call<UserBO> login(@Field("username") String username, @Field("password") String password, @Field("grant_type") String grant_type);

    /**
     * Posts to the same applogin path as login, sending refresh_token where login sends password,
     * along with the username and grant_type the caller passes.
     */
    @FormUrlEncoded
    @POST("applogin")
    Call<UserBO> refreshToken(@Field("username") String username, @Field("refresh_token") String refresh_token, @Field("grant_type") String grant_type);

    @POST("Api/CovidEmergency/AllHospitals")
    Call<HospitalBO> getHospitals();

    @POST("Api/CovidEmergency/AllPatients")
    Call<PatientBO> getPatients(@Body RequestBody body);

    @POST("Api/CovidEmergency/PatientCount")
    Call<PatientCountBO> getPatientCount(@Body RequestBody body);

    @POST("Api/CovidEmergency/SavePatientCount")
    Call<AddPatientBO> addPatientCount(@Body RequestBody body);

    @POST("Api/CovidEmergency/SavePatient")
    Call<SavePatientBO> savePatient(@Body RequestBody body);

    @POST("Api/CovidEmergency/UpdatePatient")
    Call<UpdatePatientBO> updatePatient(@Body RequestBody body);

}
