package ru.valnevio.volunteer.core.images;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import ru.valnevio.volunteer.core.entity.Image;

public interface ImageUploadingApi {

    /**
     * Sends one multipart part to the relative path upload. The Image result arrives through
     * continuation.
     */
    @Multipart
    @POST("upload")
    Object uploadImage(@Part MultipartBody.Part image, Continuation<? super Image> continuation);
}
