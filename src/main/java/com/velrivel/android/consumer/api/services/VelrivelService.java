package com.velrivel.android.consumer.api.services;

import android.content.Context;

import com.velrivel.android.consumer.VelrivelApplication;
import com.velrivel.android.consumer.api.utils.AppProperties;
import com.velrivel.android.consumer.helper.AlertDialogs;
import com.velrivel.android.consumer.model.error.ResponseError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs the store API's requests: off the main thread, with the answer and any failure delivered on
 * it.
 */
public class VelrivelService {
    private static final Gson gson = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every failure reaches onError as a ResponseError.
     */
    public static <T> Subscription service(Observable<T> source, Action1<T> onNext, Action1<ResponseError> onError) {
        return source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, throwable -> onError.call(AlertDialogs.throwableToResponseError(throwable)));
    }

    /**
     * A request to path below the API's base URL. GET and DELETE send params in the query, POST
     * and PUT as a JSON body. The answer is read as type; an error status becomes a ResponseError
     * with the server's code and message.
     */
    public static <T> Observable<T> request(Context context, String method, String path, Map<String, ?> params, Type type) {
        String base = AppProperties.apiUri(context, AppProperties.VelrivelURIType.API);
        return Observable.fromCallable(() -> {
            HttpUrl.Builder url = HttpUrl.get(base + path).newBuilder();
            RequestBody body = null;
            if (method.equals("POST") || method.equals("PUT")) {
                body = RequestBody.create(JSON, gson.toJson(params));
            } else if (params != null) {
                for (Map.Entry<String, ?> param : params.entrySet()) {
                    url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            Request request = new Request.Builder().url(url.build()).method(method, body).build();
            try (Response response = VelrivelApplication.httpClient.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    JsonObject error = text.startsWith("{") ? gson.fromJson(text, JsonObject.class) : new JsonObject();
                    throw new ResponseError(error.has("code") ? error.get("code").getAsString() : String.valueOf(response.code()),
                        error.has("message") ? error.get("message").getAsString() : response.message());
                }
                return gson.<T>fromJson(text, type);
            }
        });
    }
}
