/*
 * Supplies the store factory on demand. It keeps the fragment, and when the view-model lazy first
 * needs a factory it builds a ReportStoreFactory that reads that fragment's arguments and DI
 * scope.
 */
package ru.valnevio.volunteer.feature.application.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReportStoreFactoryProvider extends Lambda<ReportStoreFactory> implements Function0<ReportStoreFactory> {
    public final ReportFragment fragment;

    @Override // kotlin.jvm.functions.Function0
    public final ReportStoreFactory invoke() {
        // Passes itself, so the factory reaches the fragment through the provider field.
        return new ReportStoreFactory(this);
    }

    public ReportStoreFactoryProvider(ReportFragment reportFragment) {
        super(0);
        this.fragment = reportFragment;
    }
}
