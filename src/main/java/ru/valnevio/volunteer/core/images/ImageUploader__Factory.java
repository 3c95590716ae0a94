package ru.valnevio.volunteer.core.images;

import android.content.Context;

import q.a;
import q.c;
import q.d_2;

/**
 * Builds an ImageUploader with its Context and ImageUploadingApi taken from the target scope.
 */
public final class ImageUploader__Factory implements a<ImageUploader> {
    public ImageUploader createInstance(c scope) {
        d_2 targetScope = (d_2)this.getTargetScope(scope);
        return new ImageUploader((Context)targetScope.b(Context.class), (ImageUploadingApi)targetScope.b(ImageUploadingApi.class));
    }

    /**
     * The target scope is always the scope that was passed in.
     */
    public c getTargetScope(c scope) {
        return scope;
    }

    public boolean hasScopeAnnotation() {
        return false;
    }

    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }
}
