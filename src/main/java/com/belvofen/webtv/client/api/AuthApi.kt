/*
 * Declares the Retrofit calls for authorization and customer profile updates. Retrofit builds the
 * implementation, and each method returns an RxJava stream. Most calls send the same device[...]
 * set of fields describing the client device. The form-encoded calls also fill client_id and
 * client_secret from the companion constants by default. Four methods post to the single
 * client/auth/token endpoint and differ only in the credential fields and the default grant_type,
 * so callers pass only credentials and device details. The exceptions are
 * getAuthCodeForOtherDevice, which posts a JSON-converted body, and updateCustomer, which sends
 * optional profile fields with an explicit Authorization header.
 */
package com.belvofen.webtv.client.api

import com.belvofen.webtv.client.api.entities.auth.AuthToken
import com.belvofen.webtv.client.api.entities.auth.AuthType
import com.belvofen.webtv.client.api.entities.auth.AuthorizationCode
import com.belvofen.webtv.client.api.entities.auth.OtherDeviceAuthRequest
import com.belvofen.webtv.client.api.entities.auth.OtherDeviceAuthResponse
import com.belvofen.webtv.client.api.entities.customer.Customer
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {
    /**
     * Default client_id and client_secret for every form-encoded call here except updateCustomer.
     */
    companion object {
        const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
        const val CLIENT_ID = "YOUR_CLIENT_ID"
    }

    @FormUrlEncoded
    @POST("client/auth/device/code")
    fun getAuthCode(
            @Field("device[_id]") deviceId: String,
            @Field("device[type]") deviceType: DeviceType,
            @Field("device[model]") deviceModel: String,
            @Field("device[platform]") devicePlatform: String,
            @Field("device[brand]") deviceBrand: String,
            @Field("device[serial]") deviceSerial: String,
            @Field("device[mac]") deviceMac: String,
            @Field("client_id") clientId: String = CLIENT_ID,
            @Field("client_secret") clientSecret: String = CLIENT_SECRET,
            @Field("scope") scope: String = "client-api"
    ): Observable<AuthorizationCode>

    /**
     * The leading slash makes this path absolute, so it resolves from the host root instead of
     * from any path in the base URL, unlike the relative paths around it. The request is
     * serialised by the configured converter instead of form encoding.
     */
    @POST("/client/auth/authorize")
    fun getAuthCodeForOtherDevice(
            @Body request: OtherDeviceAuthRequest
    ): Single<OtherDeviceAuthResponse>

    /**
     * The same device fields as the form calls, sent here as query parameters on a GET.
     */
    @GET("client/auth/methods")
    fun getAuthMethods(
            @Query("device[_id]") deviceId: String,
            @Query("device[type]") deviceType: DeviceType,
            @Query("device[platform]") devicePlatform: String,
            @Query("device[brand]") deviceBrand: String,
            @Query("device[model]") deviceModel: String,
            @Query("device[serial]") deviceSerial: String,
            @Query("device[mac]") deviceMac: String
    ): Single<AuthType>

    /**
     * A code is exchanged for a token under grant_type device_access.
     */
    @FormUrlEncoded
    @POST("client/auth/token")
    fun getToken(
            @Field("code") authCode: String,
            @Field("device[_id]") deviceId: String,
            @Field("device[type]") deviceType: DeviceType,
            @Field("device[model]") deviceModel: String,
            @Field("device[platform]") devicePlatform: String,
            @Field("device[brand]") deviceBrand: String,
            @Field("device[serial]") deviceSerial: String,
            @Field("device[mac]") deviceMac: String,
            @Field("client_id") clientId: String = CLIENT_ID,
            @Field("client_secret") clientSecret: String = CLIENT_SECRET,
            @Field("grant_type") grantType: String = "device_access"
    ): Observable<AuthToken>

    /**
     * The voucher goes in the same code field as getToken; only grant_type voucher and the added
     * user[email] and user[phone] fields tell the server it is a voucher. Both contact fields are
     * non-null, so they are always sent.
     */
    @FormUrlEncoded
    @POST("client/auth/token")
    fun getVoucherToken(
            @Field("code") voucher: String,
            @Field("user[email]") email: String,
            @Field("user[phone]") phone: String,
            @Field("device[_id]") deviceId: String,
            @Field("device[type]") deviceType: DeviceType,
            @Field("device[model]") deviceModel: String,
            @Field("device[platform]") devicePlatform: String,
            @Field("device[brand]") deviceBrand: String,
            @Field("device[serial]") deviceSerial: String,
            @Field("device[mac]") deviceMac: String,
            @Field("client_id") clientId: String = CLIENT_ID,
            @Field("client_secret") clientSecret: String = CLIENT_SECRET,
            @Field("grant_type") grantType: String = "voucher"
    ): Observable<AuthToken>

    /**
     * A username and password are exchanged under grant_type password.
     */
    @FormUrlEncoded
    @POST("client/auth/token")
    fun getLoginPasswordToken(
            @Field("username") userName: String,
            @Field("password") password: String,
            @Field("device[_id]") deviceId: String,
            @Field("device[type]") deviceType: DeviceType,
            @Field("device[model]") deviceModel: String,
            @Field("device[platform]") devicePlatform: String,
            @Field("device[brand]") deviceBrand: String,
            @Field("device[serial]") deviceSerial: String,
            @Field("device[mac]") deviceMac: String,
            @Field("client_id") clientId: String = CLIENT_ID,
            @Field("client_secret") clientSecret: String = CLIENT_SECRET,
            @Field("grant_type") grantType: String = "password"
    ): Observable<AuthToken>

    /**
     * A refresh token is traded for a new AuthToken under grant_type refresh_token, with the
     * device fields sent again.
     */
    @FormUrlEncoded
    @POST("client/auth/token")
    fun refreshToken(
            @Field("refresh_token") refreshToken: String,
            @Field("device[_id]") deviceId: String,
            @Field("device[type]") deviceType: DeviceType,
            @Field("device[model]") deviceModel: String,
            @Field("device[platform]") devicePlatform: String,
            @Field("device[brand]") deviceBrand: String,
            @Field("device[serial]") deviceSerial: String,
            @Field("device[mac]") deviceMac: String,
            @Field("client_id") clientId: String = CLIENT_ID,
            @Field("client_secret") clientSecret: String = CLIENT_SECRET,
            @Field("grant_type") grantType: String = "refresh_token"
    ): Observable<AuthToken>

    /**
     * Unlike the token calls, this sends no grant_type or scope and returns a Single instead of an
     * Observable.
     */
    @FormUrlEncoded
    @POST("client/auth/signup")
    fun signUpEmail(
            @Field("password") password: String,
            @Field("email") email: String,
            @Field("device[_id]") deviceId: String,
            @Field("device[type]") deviceType: DeviceType,
            @Field("device[model]") deviceModel: String,
            @Field("device[platform]") devicePlatform: String,
            @Field("device[brand]") deviceBrand: String,
            @Field("device[serial]") deviceSerial: String,
            @Field("device[mac]") deviceMac: String,
            @Field("client_id") clientId: String = CLIENT_ID,
            @Field("client_secret") clientSecret: String = CLIENT_SECRET
    ): Single<AuthToken>

    @FormUrlEncoded
    @PATCH("client/api/customer")
    fun updateCustomer(
            @Header("Authorization") authToken: String? = null,

            @Field("title") title: String? = null,
            @Field("firstName") firstName: String? = null,
            @Field("lastName") lastName: String? = null,
            @Field("middleName") middleName: String? = null,
            @Field("prefix") prefix: String? = null,
            @Field("suffix") suffix: String? = null,

            @Field("billingAddress[address]") billingAddress: String? = null,
            @Field("billingAddress[city]") billingAddressCity: String? = null,
            @Field("billingAddress[zip]") billingAddressZip: String? = null,
            @Field("billingAddress[country]") billingAddressCountry: String? = null,
            @Field("billingAddress[state]") billingAddressState: String? = null,

            @Field("address[address]") address: String? = null,
            @Field("address[city]") addressCity: String? = null,
            @Field("address[zip]") addressZip: String? = null,
            @Field("address[country]") addressCountry: String? = null,
            @Field("address[state]") addressState: String? = null

    ): Single<Customer>
}
