/*
 * Declares the Retrofit endpoints for applications and for volunteer responses to them. Seen from
 * Java, each method is a suspend function: the trailing Continuation receives the decoded body.
 * The Object return is either the result or the coroutine suspension marker. Calls typed Unit
 * return no body of interest.
 */
package ru.valnevio.volunteer.core.data.network;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.valnevio.volunteer.core.entity.DApplication;
import ru.valnevio.volunteer.core.entity.Feedback;
import ru.valnevio.volunteer.core.entity.Report;
import ru.valnevio.volunteer.core.entity.VolunteerPreview;

public interface ApplicationApi {
    @GET("applications/{id}")
    Object getApplication(@Path("id") String id, Continuation<? super DApplication> continuation);

    @GET("applications")
    Object getApplications(@Query("status") String status, Continuation<? super List<DApplication>> continuation);

    @GET("applications/{id}/responses")
    Object getApplicationResponses(@Path("id") String id, Continuation<? super List<VolunteerPreview>> continuation);

    /**
     * Deleting uses the singular path segment response, while listing and posting use responses.
     * Only the application id goes into the path.
     */
    @DELETE("applications/{id}/response")
    Object deleteApplicationResponse(@Path("id") String id, Continuation<? super Unit> continuation);

    @POST("applications/{id}/responses")
    Object postApplicationResponse(@Path("id") String id, Continuation<? super Unit> continuation);

    @DELETE("applications/{id}")
    Object deleteApplication(@Path("id") String id, Continuation<? super Unit> continuation);

    @POST("applications/{id}/report")
    Object postReport(@Path("id") String id, @Body Report report, Continuation<? super Unit> continuation);

    @POST("applications/{id}/feedback")
    Object sendFeedback(@Path("id") String id, @Body Feedback feedback, Continuation<? super Unit> continuation);
}
