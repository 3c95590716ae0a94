/*
 * Retrofit endpoints for the signed-in volunteer's profile and for the volunteer rating list. They
 * are suspend functions whose Continuation receives the decoded result.
 */
package ru.valnevio.volunteer.core.data.network;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

import ru.valnevio.volunteer.core.entity.Volunteer;

public interface VolunteerApi {
    @GET("profile")
    Object getSessionVolunteer(Continuation<? super Volunteer> continuation);

    @GET("rating")
    Object getRating(Continuation<? super List<Volunteer>> continuation);
}
