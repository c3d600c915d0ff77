package com.jallenia.base.base

import com.jallenia.base.net.BaseResponse
import com.jallenia.base.net.Result
import com.jallenia.base.util.Utils
import com.jallenia.base.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.CloudApi
import unnamed.UserInfoManager
import java.util.concurrent.TimeUnit

/**
 * Repositories reach the server through getApiService() (one shared Retrofit service whose base
 * URL is the api_base_url setting, or the system property of that name where one is set; each
 * request carries the logged-in user's token header) and wrap each call in request {}.
 */
interface BaseRepository {

    fun getApiService(): CloudApi = ApiHolder.api

    /** Success with the data when the server answers code 200; failure with its msg otherwise. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> request(block: suspend () -> BaseResponse<T?>): Result<T> {
        return try {
            val response = block()
            if (response.code == 200) {
                Result.success(response.data as T)
            } else {
                Result.failure(Exception(response.msg ?: "code ${response.code}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    object ApiHolder {
        /** The app's HTTP client: each request carries the logged-in user's token header. */
        val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("token", UserInfoManager.getToken()).build())
                }
                .build()
        }
        val api: CloudApi by lazy {
            Retrofit.Builder()
                .baseUrl(System.getProperty("api_base_url") ?: Utils.getApp().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CloudApi::class.java)
        }
    }
}
