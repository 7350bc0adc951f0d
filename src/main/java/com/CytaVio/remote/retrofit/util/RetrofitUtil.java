/*
 * Single Retrofit client for the fuse server: string bodies go out on the io scheduler, and
 * answers are delivered on the main looper.
 */
package com.CytaVio.remote.retrofit.util;

import android.os.Handler;
import android.os.Looper;

import com.CytaVio.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

// Calls the fuse server at AppConfig.fuseUrl, as set at first use; answers come on the main thread.
public class RetrofitUtil {

	/**
	 * Built when the class loads, so fuseUrl is read once and later changes are not seen; an empty
	 * or malformed URL makes Retrofit throw.
	 */
	private static final RetrofitUtil instance = new RetrofitUtil();
	private final FuseService service;

	interface FuseService {
		@POST("login")
		Observable<String> fuseLogin(@Body String params);
	}

	private RetrofitUtil() {
		service = new Retrofit.Builder().baseUrl(AppConfig.fuseUrl)
				.addConverterFactory(ScalarsConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build().create(FuseService.class);
	}

	public static RetrofitUtil getInstance() {
		return instance;
	}

	/**
	 * A non-2xx status reaches onError as an HttpException, whose message holds the code, such as
	 * 403.
	 */
	public Subscription fuseLogin(String params, Subscriber<String> subscriber) {
		return service.fuseLogin(params).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
				.subscribe(subscriber);
	}
}
