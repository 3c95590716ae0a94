package ru.valnevio.volunteer.di.provider;

import com.squareup.moshi.AdapterMethodsFactory;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.FromJsonReaderMethod;
import com.squareup.moshi.FromJsonValueMethod;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.squareup.moshi.ToJsonValueMethod;
import com.squareup.moshi.ToJsonWriterMethod;
import com.squareup.moshi.internal.Util;

import javax.inject.Provider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.BuiltInConverters;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.Utils;
import retrofit2.converter.moshi.MoshiConverterFactory;

import ru.valnevio.volunteer.core.data.network.DateAdapter;

public final class RetrofitProvider implements Provider<Retrofit> {

    public final OkHttpClient httpClient;

    public RetrofitProvider(OkHttpClient httpClient) {
        if (httpClient == null) {
            Intrinsics.throwParameterIsNullNPE("httpClient");
            throw null;
        }
        this.httpClient = httpClient;
    }

    @Override
    public Retrofit get() {
        Moshi.Builder builder = new Moshi.Builder();
        DateAdapter obj = new DateAdapter();
        List<AdapterMethodsFactory.AdapterMethod> toAdapters = new ArrayList<>();
        List<AdapterMethodsFactory.AdapterMethod> fromAdapters = new ArrayList<>();
        for (Class c = DateAdapter.class; c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(ToJson.class)) {
                    m.setAccessible(true);
                    Type returnType = m.getGenericReturnType();
                    Type[] parameterTypes = m.getGenericParameterTypes();
                    Annotation[][] annotations = m.getParameterAnnotations();
                    AdapterMethodsFactory.AdapterMethod adapterMethod = null;
                    if (parameterTypes.length >= 2 && parameterTypes[0] == JsonWriter.class && returnType == Void.TYPE && AdapterMethodsFactory.parametersAreJsonAdapters(2, parameterTypes)) {
                        Set qualifiers = Util.jsonAnnotations(annotations[1]);
                        Type type = parameterTypes[1];
                        int length = parameterTypes.length;
                        adapterMethod = new ToJsonWriterMethod(type, qualifiers, obj, m, length, 2, true);
                    } else if (parameterTypes.length == 1 && returnType != Void.TYPE) {
                        Set methodQualifiers = Util.jsonAnnotations(m);
                        Set qualifiers2 = Util.jsonAnnotations(annotations[0]);
                        boolean nullable = Util.hasNullable(annotations[0]);
                        Type type2 = parameterTypes[0];
                        int length2 = parameterTypes.length;
                        adapterMethod = new ToJsonValueMethod(type2, qualifiers2, obj, m, length2, 1, nullable, parameterTypes, returnType, qualifiers2, methodQualifiers);
                    }
                    if (adapterMethod != null) {
                        AdapterMethodsFactory.AdapterMethod adapterMethod2 = AdapterMethodsFactory.get(toAdapters, adapterMethod.type, adapterMethod.annotations);
                        if (adapterMethod2 != null) {
                            StringBuilder message = new StringBuilder("Conflicting @ToJson methods:\n    ");
                            message.append(adapterMethod2.method);
                            message.append("\n    ");
                            message.append(adapterMethod.method);
                            throw new IllegalArgumentException(message.toString());
                        }
                        toAdapters.add(adapterMethod);
                    } else {
                        StringBuilder message = new StringBuilder("Unexpected signature for ");
                        message.append(m);
                        message.append(".\n");
                        message.append("@ToJson method signatures may have one of the following structures:\n    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R toJson(T value) throws <any>;\n");
                        throw new IllegalArgumentException(message.toString());
                    }
                }
                if (m.isAnnotationPresent(FromJson.class)) {
                    m.setAccessible(true);
                    Type returnType2 = m.getGenericReturnType();
                    Set methodQualifiers2 = Util.jsonAnnotations(m);
                    Type[] parameterTypes2 = m.getGenericParameterTypes();
                    Annotation[][] annotations2 = m.getParameterAnnotations();
                    AdapterMethodsFactory.AdapterMethod adapterMethod3 = null;
                    if (parameterTypes2.length >= 1 && parameterTypes2[0] == JsonReader.class && returnType2 != Void.TYPE && AdapterMethodsFactory.parametersAreJsonAdapters(1, parameterTypes2)) {
                        int length3 = parameterTypes2.length;
                        adapterMethod3 = new FromJsonReaderMethod(returnType2, methodQualifiers2, obj, m, length3, 1, true);
                    } else if (parameterTypes2.length == 1 && returnType2 != Void.TYPE) {
                        Set qualifiers3 = Util.jsonAnnotations(annotations2[0]);
                        boolean nullable2 = Util.hasNullable(annotations2[0]);
                        int length4 = parameterTypes2.length;
                        adapterMethod3 = new FromJsonValueMethod(returnType2, methodQualifiers2, obj, m, length4, 1, nullable2, parameterTypes2, returnType2, qualifiers3, methodQualifiers2);
                    }
                    if (adapterMethod3 != null) {
                        AdapterMethodsFactory.AdapterMethod adapterMethod4 = AdapterMethodsFactory.get(fromAdapters, adapterMethod3.type, adapterMethod3.annotations);
                        if (adapterMethod4 != null) {
                            StringBuilder message = new StringBuilder("Conflicting @FromJson methods:\n    ");
                            message.append(adapterMethod4.method);
                            message.append("\n    ");
                            message.append(adapterMethod3.method);
                            throw new IllegalArgumentException(message.toString());
                        }
                        fromAdapters.add(adapterMethod3);
                    } else {
                        StringBuilder message = new StringBuilder("Unexpected signature for ");
                        message.append(m);
                        message.append(".\n");
                        message.append("@FromJson method signatures may have one of the following structures:\n    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R fromJson(T value) throws <any>;\n");
                        throw new IllegalArgumentException(message.toString());
                    }
                }
            }
        }
        if (!(!toAdapters.isEmpty()) && !(!fromAdapters.isEmpty())) {
            StringBuilder message = new StringBuilder("Expected at least one @ToJson or @FromJson method on ");
            message.append(DateAdapter.class.getName());
            throw new IllegalArgumentException(message.toString());
        }
        AdapterMethodsFactory factory = new AdapterMethodsFactory(toAdapters, fromAdapters);
        builder.factories.add(factory);
        Moshi moshi = new Moshi(builder);
        Platform platform = Platform.PLATFORM;
        ArrayList callAdapterFactories = new ArrayList();
        ArrayList converterFactories = new ArrayList();
        Utils.checkNotNull("http://203.0.113.10/api/v1/", "baseUrl == null");
        HttpUrl parse = HttpUrl.get("http://203.0.113.10/api/v1/");
        Utils.checkNotNull(parse, "baseUrl == null");
        List<String> pathSegments = parse.pathSegments;
        if ("".equals(pathSegments.get(pathSegments.size() - 1))) {
            OkHttpClient httpClient2 = this.httpClient;
            Utils.checkNotNull(httpClient2, "client == null");
            Utils.checkNotNull(httpClient2, "factory == null");
            MoshiConverterFactory moshiConverterFactory = new MoshiConverterFactory(moshi, false, false, false);
            Utils.checkNotNull(moshiConverterFactory, "factory == null");
            converterFactories.add(moshiConverterFactory);
            HttpUrl baseUrl = parse;
            if (baseUrl != null) {
                OkHttpClient callFactory = this.httpClient;
                if (callFactory == null) {
                    callFactory = new OkHttpClient(new OkHttpClient.Builder());
                }
                Executor callbackExecutor = platform.defaultCallbackExecutor();
                List callAdapterFactories2 = new ArrayList<>(callAdapterFactories);
                List adapterFactories = platform.defaultCallAdapterFactories(callbackExecutor);
                callAdapterFactories2.addAll(adapterFactories);
                List converterFactories2 = new ArrayList<>(1 + converterFactories.size() + platform.defaultConverterFactoriesSize());
                converterFactories2.add(new BuiltInConverters());
                converterFactories2.addAll(converterFactories);
                converterFactories2.addAll(platform.defaultConverterFactories());
                List unmodifiableList = Collections.unmodifiableList(converterFactories2);
                Retrofit build = new Retrofit(callFactory, baseUrl, unmodifiableList, Collections.unmodifiableList(callAdapterFactories2), callbackExecutor, false);
                Intrinsics.checkExpressionValueIsNotNull(build, "Retrofit.Builder()\n     …hi))\n            .build()");
                return build;
            }
            throw new IllegalStateException("Base URL required.");
        }
        StringBuilder message = new StringBuilder("baseUrl must end in /: ");
        message.append(parse);
        throw new IllegalArgumentException(message.toString());
    }
}
