package unnamed

import com.jallenia.base.R
import com.jallenia.base.util.Utils
import com.jallenia.base.base.BaseRepository
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Files read by their full URL on the app's HTTP client, streamed as they arrive (FileDownloadManager). */
object ApiClient {
    val downloadApi: DownloadApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api_base_url") ?: Utils.getApp().getString(R.string.api_base_url))
            .client(BaseRepository.ApiHolder.client)
            .build()
            .create(DownloadApi::class.java)
    }
}

interface DownloadApi {
    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody
}
