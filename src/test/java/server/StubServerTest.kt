// Tests of the server stand-in through the app's own Retrofit interfaces.
package server

import com.belvofen.webtv.client.api.AuthApi
import com.belvofen.webtv.client.api.PrivateApi
import com.belvofen.webtv.client.api.SafeTypeAdapterFactory
import com.belvofen.webtv.client.api.entities.common.ContentLimits
import com.belvofen.webtv.client.api.entities.contentgroup.ContentType
import com.belvofen.webtv.client.api.entities.customer.SubscriptionStatus
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import com.belvofen.webtv.client.api.entities.productsservices.service.ServiceType
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Calendar

class StubServerTest {
    private lateinit var server: StubServer
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'")
            .registerTypeAdapterFactory(SafeTypeAdapterFactory()).setLenient().create()

    @Before fun start() { server = StubServer.start(0, null) }
    @After fun stop() = server.stop()

    private fun <T> api(type: Class<T>, token: String? = null): T = Retrofit.Builder()
            .baseUrl(server.url())
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().apply { if (token != null) header("Authorization", token) }.build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(type)

    private fun code(call: () -> Any): Int = try { call(); 200 } catch (e: HttpException) { e.code() }

    private fun password(user: String, pass: String) = api(AuthApi::class.java)
            .getLoginPasswordToken(user, pass, "dev-1", DeviceType.TV, "model", "ANDROID_TV", "brand", "serial", "mac")

    @Test fun passwordSignInGivesCustomerWithServices() {
        val token = password("alice", "alice123").blockingFirst()
        val private = api(PrivateApi::class.java, "${token.tokenType} ${token.accessToken}")
        val customer = private.getCustomer().blockingFirst()
        assertEquals("alice", customer.username)
        assertTrue(customer.services.any { it.serviceType == ServiceType.VOD && it.contentType == ContentType.MOVIE && it.serviceSpec == "vod" })
        val subscription = private.getSubscriptions().blockingGet().single()
        assertEquals(SubscriptionStatus.ACTIVE, subscription.status)
        assertEquals(2099, Calendar.getInstance().apply { time = subscription.expires }.get(Calendar.YEAR))
    }

    @Test fun wrongPasswordAndMissingTokenAreRefused() {
        assertEquals(400, code { password("alice", "wrong").blockingFirst() })
        assertEquals(401, code { api(PrivateApi::class.java).getCustomer().blockingFirst() })
        assertEquals(401, code { api(PrivateApi::class.java, "Bearer forged").getCustomer().blockingFirst() })
    }

    @Test fun deviceCodeAnswers408UntilApproved() {
        val auth = api(AuthApi::class.java)
        val authCode = auth.getAuthCode("dev-2", DeviceType.STB, "model", "ANDROID_TV", "brand", "serial", "mac").blockingFirst()
        val poll = { auth.getToken(authCode.deviceCode, "dev-2", DeviceType.STB, "model", "ANDROID_TV", "brand", "serial", "mac").blockingFirst() }
        assertEquals(408, code(poll))
        assertTrue(!server.approve(authCode.userCode, "bob", "wrong"))
        assertTrue(server.approve(authCode.userCode, "bob", "bob123"))
        val token = poll()
        assertEquals("bob", api(PrivateApi::class.java, "Bearer ${token.accessToken}").getCustomer().blockingFirst().username)
    }

    @Test fun deviceOnlinePastTheLimitAnswersExceededDeviceLimit() {
        val codes = (1..3).map { device ->
            val token = api(AuthApi::class.java).getLoginPasswordToken("alice", "alice123", "tv-$device", DeviceType.TV,
                    "model", "ANDROID_TV", "brand", "serial", "mac").blockingFirst()
            val request = Request.Builder().post(RequestBody.create(null, ByteArray(0))).header("Authorization", "Bearer ${token.accessToken}")
                    .url(server.url().trimEnd('/') + "/client/api/customer/device/online?contentId=ch1&contentType=tv").build()
            OkHttpClient().newCall(request).execute().use { it.code() to it.body()!!.string() }
        }
        assertEquals(listOf(204, 204, 403), codes.map { it.first })
        val error = gson.fromJson(codes[2].second, Map::class.java)
        assertEquals("ExceededDeviceLimit", error["code"])
        assertEquals(2, gson.fromJson(gson.toJson(error["limits"]), ContentLimits::class.java).total)
    }
}
