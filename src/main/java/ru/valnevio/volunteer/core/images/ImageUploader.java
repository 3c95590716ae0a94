/*
 * Uploads a local image, named by a Uri, to the server and yields the resulting Image through a
 * Kotlin suspend-style call. upload turns the Uri into a File through FileUtils, wraps it in a
 * multipart part and hands it to ImageUploadingApi.
 */
package ru.valnevio.volunteer.core.images;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.valnevio.volunteer.core.entity.Image;
import ru.valnevio.volunteer.core.util.FileUtils;

public final class ImageUploader {

  public final Context appContext;
  public final ImageUploadingApi api;

  public ImageUploader(Context appContext, ImageUploadingApi api) {
    if (appContext == null) {
      Intrinsics.checkNotNullParameter(appContext, "appContext");
      throw null;
    }
    if (api == null) {
      Intrinsics.checkNotNullParameter(api, "api");
      throw null;
    }
    this.appContext = appContext;
    this.api = api;
  }

  /**
   * The result comes back through continuation. The file is sent as a single multipart part named
   * image.
   */
  public final Object upload(Uri uri, Continuation<? super Image> continuation) {
    File file = FileUtils.getFile(appContext, uri);
    // A Uri that FileUtils cannot turn into a File ends the upload with this exception before any
    // request is made.
    if (file == null) {
      throw new NullPointerException("file == null");
    }
    // The media type is null, so the part carries no Content-Type.
    RequestBody requestFile = RequestBody.create(null, file);

    MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
    // Returns the API's result unchanged: the Image or the coroutine suspension marker.
    return api.uploadImage(part, continuation);
  }
}
