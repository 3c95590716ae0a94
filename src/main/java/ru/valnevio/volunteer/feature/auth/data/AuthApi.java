/*
 * Retrofit endpoints for the authorization, verification, registration and application steps; each
 * POSTs its argument as the request body and, as a suspending call, resumes with the parsed
 * response.
 */
package ru.valnevio.volunteer.feature.auth.data;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.valnevio.volunteer.core.entity.Volunteer;

public interface AuthApi {
   @POST("authorization")
   Object sendPhone(@Body SendPhoneBody body, Continuation<? super SendPhoneResult> continuation);

   @POST("verification")
   Object sendVolunteerVerification(@Body VerificationBody body, Continuation<? super VolunteerVerificationResult> continuation);

   /**
    * Resumes with a Volunteer entity instead of a result type of its own.
    */
   @POST("registration")
   Object registerVolunteer(@Body RegisterVolunteerBody body, Continuation<? super Volunteer> continuation);

   @POST("applications")
   Object sendApplication(@Body SendApplicationBody body, Continuation<? super SendApplicationResult> continuation);
}
