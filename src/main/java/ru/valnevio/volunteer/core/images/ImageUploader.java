package ru.valnevio.volunteer.core.images;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import coroutines.context.c;
import jvm.internal.i_2;

import l.e0;
import l.t;
import l.x;

import ru.valnevio.volunteer.core.entity.Image;
import ru.valnevio.volunteer.core.util.FileUtils;

public final class ImageUploader {

  public final Context appContext;
  public final ImageUploadingApi api;

  public ImageUploader(Context appContext, ImageUploadingApi api) {
    if (appContext == null) {
      i_2.a("appContext");
      throw null;
    }
    if (api == null) {
      i_2.a("api");
      throw null;
    }
    this.appContext = appContext;
    this.api = api;
  }

  /**
   * The result comes back through $completion. The file is sent as a single multipart part named
   * image.
   */
  public final Object upload(Uri uri, c<? super Image> $completion) {
    File file = FileUtils.getFile(appContext, uri);
    // A Uri that cannot be resolved to a file fails here, and no request is made.
    if (file == null) {
      throw new NullPointerException("file == null");
    }
    e0 requestFile = new e0(null, file);

    final String fileName = file.getName();
    final StringBuilder sb = new StringBuilder("form-data; name=");
    x.a(sb, "image");

    // The filename parameter is appended only when the file has a name.
    if (fileName != null) {
      sb.append("; filename=");
      x.a(sb, fileName);
    }

    x.b part = x.b.a(t.a(new String[]{"Content-Disposition", sb.toString()}), requestFile);
    return api.uploadImage(part, $completion);
  }
}
