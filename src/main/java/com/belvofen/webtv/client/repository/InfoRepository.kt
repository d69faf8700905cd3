/*
 * Exposes server-derived information as Rx streams: the caller's public IP and the API version,
 * read from the inherited API streams; an OTA update descriptor fetched from a URL chosen by the
 * stored OTA channel and the config; and a periodic content-status poll. The poll posts to the
 * private API through its own OkHttp client and turns device-limit errors into ContentLimits
 * values. Instances come from the companion's singleton factory.
 */
package com.belvofen.webtv.client.repository

import android.content.Context
import android.net.Uri
import android.os.Build
import com.belvofen.webtv.client.BuildConfig
import com.belvofen.webtv.client.api.entities.common.ContentInfo
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.common.OtaInfo
import com.belvofen.webtv.client.api.entities.common.Version
import com.belvofen.webtv.client.repository.account.AuthInterceptor
import com.belvofen.webtv.client.repository.interceptor.HeadersInterceptor
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.toJSONObject
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class InfoRepository(context: Context) : ApiRepository(context) {

    private val preferencesRepository = PreferencesRepository.getInstance(context)

    /**
     * switchMap drops an in-flight lookup whenever privateApi emits a new API, so only the latest
     * API's answer is delivered.
     */
    val publicIp: Observable<String> = privateApi
            .observeOn(Schedulers.io())
            .switchMap { it.publicIp.map { ip -> ip.ip } }
            .subscribeOn(Schedulers.io())

    /**
     * Same pattern on publicApi: a new emission replaces any pending version request.
     */
    val apiVersion: Observable<Version> = publicApi
            .observeOn(Schedulers.io())
            .switchMap { it.version }
            .subscribeOn(Schedulers.io())

    /**
     * firstOrError takes only the first channel-id/config pair, so the Single performs one fetch
     * and does not follow later preference or config changes.
     */
    val otaInfo: Single<OtaInfo> = Observables.combineLatest(
            preferencesRepository.otaChannelId,
            config)
            .firstOrError()
            .flatMap { (id, config) ->

                val channels = config.ota.android.channels
                // An id that matches no channel, or a channel with a null url, leaves channelUrl
                // empty and triggers the fallback below.
                val channel = channels.firstOrNull { it.id == id }
                val channelUrl = channel?.url ?: ""
                // Fall back to the platform-wide OTA url when the selected channel has none
                val url = if (channelUrl.isBlank()) config.ota.android.otaUrl else channelUrl

                val uri = Uri.parse(url)
                val baseUrl = "${uri.scheme}://${uri.authority}"
                val path = uri.path + context.packageName

                getOtaApi(baseUrl)
                        .getOtaInfo("$path/update.json",
                                deviceRepository.deviceType,
                                deviceRepository.platform,
                                Build.BRAND,
                                Build.MODEL,
                                "Android ${Build.VERSION.RELEASE}",
                                deviceRepository.ethernetMac,
                                deviceRepository.wifiMac,
                                BuildConfig.VERSION_CODE,
                                deviceRepository.signatureHash)
                        .map { ota -> ota.copyWithBaseUrl("$baseUrl$path") }
            }

    /**
     * Interceptors run in the order added, so the body-level logger sees the headers added by the
     * header and auth interceptors.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(HeadersInterceptor(context))
            .addInterceptor(AuthInterceptor(context))
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .build()

    /**
     * Polls every limits.interval seconds, starting immediately, for as long as subscribers
     * remain. Each config emission restarts the poll through switchMap, and distinctUntilChanged
     * drops consecutive results that ContentLimits equality treats as the same.
     */
    fun getContentStatus(contentInfo: ContentInfo): Observable<ContentLimits> {
        // Shared by every subscription to the returned stream. It goes up on each subscribe and
        // down on each dispose, and takeWhile ends the ticks once it reaches zero.
        var count = 0
        return config
                .switchMap { config ->
                    val limits = config.limits ?: return@switchMap Observable.just(ContentLimits(-1))
                    // Missing or disabled limits, or an interval that is not positive, emit a
                    // single ContentLimits(-1) instead of polling.
                    if (!limits.isEnabled || limits.interval <= 0L) return@switchMap Observable.just(ContentLimits(-1))

                    Observable.interval(0L, limits.interval, TimeUnit.SECONDS)
                            .takeWhile { count > 0 }
                            .observeOn(Schedulers.io())
                            .map {
                                val url = config.api.privateApi.url +
                                        "/client/api/customer/device/online?contentId=" + contentInfo.contentId +
                                        "&contentType=" + contentInfo.contentType
                                val request = Request.Builder()
                                        .post(RequestBody.create(null, ByteArray(0)))
                                        .url(url)
                                        .build()
                                // A network or call failure becomes null, so it falls through to
                                // ContentLimits(-1) instead of erroring the stream.
                                val response: Response? = try {
                                    FirebasePerfOkHttpClient.execute(client.newCall(request))
                                } catch (e: Throwable) {
                                    null
                                }

                                // Only a 403 whose JSON body has code ExceededDeviceLimit and a
                                // limits field that parses yields real limits; every other outcome
                                // yields ContentLimits(-1).
                                if (response?.code() == 403) {
                                    val error = response.body()?.string()?.toJSONObject()
                                    val code = error?.optString("code", null)
                                    if (code == "ExceededDeviceLimit") {
                                        val limitsString = error?.opt("limits")?.toString()
                                                ?: return@map ContentLimits(-1)
                                        return@map try {
                                            GSON.fromJson(limitsString, ContentLimits::class.java)
                                        } catch (e: Throwable) {
                                            ContentLimits(-1)
                                        }
                                    } else {
                                        return@map ContentLimits(-1)
                                    }
                                }
                                response?.close()
                                ContentLimits(-1)
                            }
                }
                .distinctUntilChanged()
                .doOnDispose { count-- }
                .doOnSubscribe { count++ }
    }

    companion object : AndroidSingleton<InfoRepository>() {
        /**
         * The singleton base calls this factory to build the shared instance from a Context.
         */
        override fun onCreateInstance(context: Context): InfoRepository = InfoRepository(context)
    }
}
