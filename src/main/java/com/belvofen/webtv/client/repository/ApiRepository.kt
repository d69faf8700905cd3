/*
 * Builds Retrofit service handles as Rx streams that follow the endpoint URL held in preferences.
 * Each distinct endpoint URL yields a config service. The config stream fetches the config for the
 * current endpoint and keeps a copy in mConfig. The auth, private and public service streams
 * rebuild their service from each config they receive. Every service runs on one of two shared
 * OkHttpClient singletons, one plain and one with authentication added, and all of them share one
 * Gson instance and the io scheduler.
 */
package com.belvofen.webtv.client.repository

import android.content.Context

import com.belvofen.webtv.client.api.AuthApi
import com.belvofen.webtv.client.api.ConfigApi
import com.belvofen.webtv.client.api.OtaApi
import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.PublicApi
import com.belvofen.webtv.client.api.SafeTypeAdapterFactory
import com.belvofen.webtv.client.api.entities.config.Config
import com.belvofen.webtv.client.repository.account.AuthAuthenticator
import com.belvofen.webtv.client.repository.account.AuthInterceptor
import com.belvofen.webtv.client.repository.interceptor.ErrorInterceptor
import com.belvofen.webtv.client.repository.interceptor.FirebasePerformanceInterceptor
import com.belvofen.webtv.client.repository.interceptor.HeadersInterceptor
import com.belvofen.webtv.client.repository.interceptor.MediaStreamHeadersInterceptor
import com.belvofen.webtv.client.repository.system.NetworkInterceptor
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.Tls12SocketFactory
import com.belvofen.webtv.client.repository.util.cache.InMemoryCacheManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Modifier

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class ApiRepository(val context: Context) {

    private val prefsRepository: PreferencesRepository = PreferencesRepository.getInstance(context)
    protected val deviceRepository: DeviceRepository = DeviceRepository.getInstance(context)
    /**
     * Pairs the endpoint URL with its service, so the config stream can use the URL as part of its
     * cache key.
     */
    protected val configApi: Observable<Pair<String, ConfigApi>>
    /**
     * Starts as a default Config() and is replaced only when a config fetch emits, so reads made
     * before that see default values.
     */
    protected var mConfig: Config = Config()
    val config: Observable<Config>
    protected val authApi: Observable<AuthApi>
    val privateApi: Observable<PrivateApi>
    val publicApi: Observable<PublicApi>

    init {
        // distinctUntilChanged keeps a repeated URL from building a second service, and cache()
        // shares one upstream subscription while replaying every emitted pair to later
        // subscribers; switchMap downstream then settles on the most recent one.
        configApi = prefsRepository.endpointUrl
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .distinctUntilChanged()
                .map { endpointUrl ->
                    endpointUrl to Retrofit.Builder()
                            .client(NoAuthClient.getInstance(context))
                            .baseUrl(endpointUrl)
                            .addConverterFactory(GsonConverterFactory.create(GSON))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(ConfigApi::class.java)
                }
                .cache()

        // The loaded config is kept in memory for each endpoint, so a changed endpoint loads its own,
        // and its TTL is taken from the config itself once it has arrived
        config = configApi.switchMap { (endpointUrl, api) ->
            InMemoryCacheManager.cache("config $endpointUrl", { cfg: Config -> cfg.cache.ttl.config.toLong() },
                    api.getConfig(deviceRepository.deviceType, deviceRepository.platform, deviceRepository.mac, deviceRepository.uuid, context.packageName, "1.2.26-release", System.currentTimeMillis())
                            .subscribeOn(Schedulers.io()).doOnNext { newConfig -> mConfig = newConfig }
                            .firstOrError())
        }
                .subscribeOn(Schedulers.io())

        // Uses the private API URL and the authenticated client, like privateApi below, and builds
        // a new service instance for every config emission.
        authApi = config
                .map { cfg ->
                    Retrofit.Builder()
                            .client(AuthClient.getInstance(context))
                            .baseUrl(cfg.api.privateApi.url)
                            .addConverterFactory(GsonConverterFactory.create(GSON))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(AuthApi::class.java)
                }

        // Every subscriber to this stream subscribes to config separately, and each config it
        // receives produces a fresh PrivateApi bound to that config's private URL.
        privateApi = config
                .map { cfg ->
                    Retrofit.Builder()
                            .client(AuthClient.getInstance(context))
                            .baseUrl(cfg.api.privateApi.url)
                            .addConverterFactory(GsonConverterFactory.create(GSON))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(PrivateApi::class.java)
                }

        // Uses the plain client, so public calls carry the shared header and error handling but no
        // authenticator or auth interceptor.
        publicApi = config
                .map { cfg ->
                    Retrofit.Builder()
                            .client(NoAuthClient.getInstance(context))
                            .baseUrl(cfg.api.publicApi.url)
                            .addConverterFactory(GsonConverterFactory.create(GSON))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(PublicApi::class.java)
                }
    }

    /**
     * reified lets T::class.java resolve at the call site. The auth flag only chooses between the
     * two shared clients.
     */
    private inline fun <reified T> getApi(baseUrl: String, auth: Boolean): T {
        return Retrofit.Builder()
                .client(
                        if (auth)
                            AuthClient.getInstance(context)
                        else
                            NoAuthClient.getInstance(context))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(T::class.java)
    }

    /**
     * Takes any base URL and uses the plain client. Retrofit rejects a base URL whose path does
     * not end in '/', so callers must supply one in that form.
     */
    protected fun getOtaApi(baseUrl: String): OtaApi {
        return Retrofit.Builder()
                .client(NoAuthClient.getInstance(context))
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(OtaApi::class.java)
    }

    companion object {

        /**
         * The date pattern expects hyphens between hour, minute and second and a literal 'Z' that
         * is not read as a time zone. Transient and static fields are skipped, and lenient mode
         * lets the reader accept loosely formed JSON.
         */
        val GSON: Gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'")
                .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
                .registerTypeAdapterFactory(SafeTypeAdapterFactory())
                .setLenient()
                .create()

        /**
         * Application interceptors run in the order they are added: media headers, network,
         * headers, performance, error, then logging. With level NONE the logger passes calls
         * through without output. The TLS helper receives the fully assembled builder.
         */
        private fun getBaseClientBuilder(context: Context): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(MediaStreamHeadersInterceptor())
                    .addInterceptor(NetworkInterceptor())
                    .addInterceptor(HeadersInterceptor(context))
                    .addInterceptor(FirebasePerformanceInterceptor())
                    .addInterceptor(ErrorInterceptor())
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            builder.addInterceptor(loggingInterceptor)
            return Tls12SocketFactory.enableTls12OnPreLollipop(builder)
        }

        /**
         * Built lazily through AndroidSingleton and shared by the config service, the public
         * service and the OTA services.
         */
        object NoAuthClient : AndroidSingleton<OkHttpClient>() {
            override fun onCreateInstance(context: Context): OkHttpClient {
                val builder = getBaseClientBuilder(context)
                return builder.build()
            }
        }

        /**
         * On top of the base chain, the authenticator is consulted when a response comes back 401.
         * AuthInterceptor is appended after the logger, so it runs last among the application
         * interceptors.
         */
        object AuthClient : AndroidSingleton<OkHttpClient>() {
            override fun onCreateInstance(context: Context): OkHttpClient {
                val builder = getBaseClientBuilder(context)
                builder.authenticator(AuthAuthenticator.getInstance(context)).addInterceptor(AuthInterceptor(context))
                return builder.build()
            }
        }
    }

}
