/*
 * Declares the Retrofit HTTP endpoints; each method returns an unexecuted Call whose URL path
 * embeds the token, and tip requests also send the page number as a query parameter.
 */
package com.drarodex.drarodex.helpers;

import com.drarodex.dto.models.Application;
import com.drarodex.dto.responses.GetTipResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("applications/{token}")
    Call<List<Application>> GetApplicationRequest(@Path("token") String token);

    @GET("tips/{token}")
    Call<GetTipResponse> GetTipRequest(@Path("token") String token, @Query("page") int page);
}
