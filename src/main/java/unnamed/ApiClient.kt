package unnamed

import com.jallenia.base.R
import com.jallenia.base.util.Utils
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Files read by their full URL, streamed as they arrive (FileDownloadManager). */
object ApiClient {
    val downloadApi: DownloadApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api_base_url") ?: Utils.getApp().getString(R.string.api_base_url))
            .client(OkHttpClient())
            .build()
            .create(DownloadApi::class.java)
    }
}

interface DownloadApi {
    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody
}
