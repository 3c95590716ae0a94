/*
 * Toothpick factory that builds an ImageUploader from the Context and ImageUploadingApi found in
 * the scope it is asked from.
 */
package ru.valnevio.volunteer.core.images;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class ImageUploader__Factory implements Factory<ImageUploader> {
    public ImageUploader createInstance(Scope scope) {
        Scope targetScope = this.getTargetScope(scope);
        return new ImageUploader(targetScope.getInstance(Context.class), targetScope.getInstance(ImageUploadingApi.class));
    }

    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    /**
     * Both flags are false: no scope binding and no singleton, and createInstance builds a new
     * uploader on each call.
     */
    public boolean hasScopeAnnotation() {
        return false;
    }

    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }
}
