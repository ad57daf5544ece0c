/*
 * Retrofit service describing three POST calls, each sending a model object as the request body.
 * Paths resolve against the base URL of the Retrofit instance that creates it, and each method
 * returns a Call that has not yet run.
 */
package com.brilavex.v2rayclient.Interface;

import com.brilavex.v2rayclient.model.DateExpire;
import com.brilavex.v2rayclient.model.Logout;
import com.brilavex.v2rayclient.model.Signin;
import com.brilavex.v2rayclient.model.SigninResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Server {

    @POST("login.php")
    Call<SigninResponse> signin(@Body Signin signin);

    @POST("logout.php")
    Call<SigninResponse> logout(@Body Logout logout);

    @POST("index.php")
    Call<ArrayList<DateExpire>> date(@Body Signin signin);
}
