/*
 * Collects device identity, network details and the launchable-app list, exposing most of it as
 * RxJava streams. App lists are stored in the app database as package names: initAppsDb syncs that
 * table with the launcher activities the PackageManager reports, and the app streams turn stored
 * names back into ApplicationInfo objects sorted by label. IP, netmask, DNS and gateway are
 * recomputed on each emission of the connectivity-broadcast stream, while connectionType polls
 * once a second instead. Identity values such as uuid, MAC, serial and signature hash are read
 * synchronously, and uuid is kept in default shared preferences, seeded from the Firebase instance
 * id and overwritable by updateUuid. The companion supplies instances through AndroidSingleton's
 * onCreateInstance.
 */
package com.belvofen.webtv.client.repository

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.preference.PreferenceManager
import android.util.Base64
import androidx.annotation.RequiresApi
import com.belvofen.webtv.client.api.entities.customer.device.DeviceType
import com.belvofen.webtv.client.repository.database.AppDatabase
import com.belvofen.webtv.client.repository.database.entity.ApplicationEntity
import com.belvofen.webtv.client.repository.util.AndroidSingleton
import com.belvofen.webtv.client.repository.util.getMd5
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.sqrt
import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate")
class DeviceRepository(private val context: Context) {

    /**
     * Looked up through AppDatabase.getInstance on every access rather than held in a field.
     */
    private val db get() = AppDatabase.getInstance(context)
    /**
     * Resolved once at construction and shared by isNetworkAvailable and both connection-type
     * getters.
     */
    private val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val userAgent =
            "${"".toUpperCase()}${deviceType}; ${Build.BRAND}; ${Build.MODEL}; Android ${Build.VERSION.RELEASE} Build/${Build.ID}-${SimpleDateFormat(
                    "",
                    Locale.ROOT
            ).format(Build.TIME)} ${System.getProperty(
                    "ro.build.flavor",
                    ""
            )}) Version/10226999-b949c1a9 (launcher; release)"

    /**
     * Resolves the HOME intent with no flags, so the result reflects the system's current home
     * choice; a null resolution or any other package yields false.
     */
    val isDefaultHomeScreen: Boolean
        get() {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            val resInfo = context.packageManager.resolveActivity(intent, 0)
            return context.packageName == resInfo?.activityInfo?.packageName
        }

    /**
     * Turns NameNotFoundException into null so callers can drop uninstalled packages with
     * mapNotNull instead of failing the whole stream.
     */
    private fun PackageManager.supportGetApplicationInfo(
            packageName: String,
            flags: Int
    ): ApplicationInfo? =
            try {
                getApplicationInfo(packageName, flags)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }

    // Emits the connection state on every connectivity broadcast while subscribed
    @Suppress("DEPRECATION")
    val isNetworkAvailable: Observable<Boolean> =
            Observable.defer {
                Observable.create<Boolean> { emitter ->
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(receiverContext: Context, intent: Intent) {
                            emitter.onNext(connectivityManager.activeNetworkInfo?.isConnected == true)
                        }
                    }
                    context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                    // Disposing the subscription unregisters the receiver, so no receiver outlives
                    // its subscriber.
                    emitter.setCancellable { context.unregisterReceiver(receiver) }
                }
            }

    val platform: String
        get() = "ANDROID_TV"

    /**
     * Emits again whenever the stored package list changes; filtering, ApplicationInfo lookup and
     * label loading run on the computation scheduler.
     */
    fun getInstalledApps(excludeStores: Boolean): Observable<List<ApplicationInfo>> =
            db.appsDao
                    .getInstalledApps()
                    .observeOn(Schedulers.computation())
                    .map { packages ->
                        val pm = context.packageManager
                        // Packages stored in the database but no longer installed are dropped
                        // here, and with excludeStores true the listed store packages are removed
                        // first.
                        packages
                                .filter { !excludeStores || it !in STORES_PACKAGE_NAMES }
                                .mapNotNull { pm.supportGetApplicationInfo(it, PackageManager.GET_META_DATA) }
                                .sortedBy { it.loadLabel(pm).toString() }
                    }
                    .toObservable()
                    .distinctUntilChanged()

    /**
     * Looked up once per subscription, so a store installed later only appears for new
     * subscribers; only store packages actually installed are included.
     */
    val installedStores: Observable<List<ApplicationInfo>> =
            Observable.defer {
                val pm = context.packageManager
                Observable.just(STORES_PACKAGE_NAMES.mapNotNull { pm.supportGetApplicationInfo(it, 0) })
            }
                    .subscribeOn(Schedulers.computation())
                    .distinctUntilChanged()

    val favoriteApps: Observable<List<ApplicationInfo>> =
            db.appsDao
                    .getFavoriteApps()
                    .observeOn(Schedulers.computation())
                    .map { packages ->
                        val pm = context.packageManager
                        // Same lookup and label sort as getInstalledApps, but without store
                        // filtering.
                        packages
                                .mapNotNull { pm.supportGetApplicationInfo(it, PackageManager.GET_META_DATA) }
                                .sortedBy { it.loadLabel(pm).toString() }
                                .toList()
                    }
                    .toObservable()
                    .distinctUntilChanged()

    fun toggleAppFavorite(packageName: String) =
            Completable.fromAction {
                // A package with no row yet gets a new entity, whose flag is then flipped and
                // written.
                val app = db.appsDao.getSingle(packageName) ?: ApplicationEntity(packageName)
                app.isFavorite = !app.isFavorite
                db.appsDao.delete(app) // insert ignores an existing row
                db.appsDao.insert(app)
            }.subscribeOn(Schedulers.io())

    /**
     * Emits the favorite flag for one package as an Observable for as long as the DAO source
     * emits.
     */
    fun isAppFavorite(packageName: String) =
            db.appsDao.get(packageName).map { it.isFavorite }.toObservable()

    /**
     * Recomputed on every connectivity broadcast; the first non-loopback IPv4 address across all
     * interfaces wins, with "unknown" (Build.UNKNOWN) when there is none.
     */
    val localIpAddress: Observable<String> =
            isNetworkAvailable
                    .map {
                        // Any exception from enumerating interfaces is turned into Build.UNKNOWN
                        // by onErrorReturn, which also ends the stream after that value.
                        NetworkInterface.getNetworkInterfaces().toList()
                                .flatMap { it.inetAddresses.toList() }
                                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                                ?.hostAddress ?: Build.UNKNOWN
                    }
                    .onErrorReturn { Build.UNKNOWN }

    val uuid: String get() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing or blank stored value is replaced by the Firebase instance id, which is saved
        // so later reads return the same string.
        return sharedPreferences.getString("uuid", null)?.takeIf { it.isNotBlank() } ?: run {
            val tokenId =
                    (FirebaseInstanceId.getInstance().id)
            sharedPreferences.edit().putString("uuid", tokenId).apply()
            tokenId
        }
    }

    /**
     * runCatching folds any failure, whether a split index out of range, bad Base64 or missing
     * JSON key, into a null result.
     */
    private fun getDeviceInfo(token: String) =
            runCatching {
                val bodyB64 = token.split(*charArrayOf())[1]
                val paddedBodyB64 = bodyB64.split(*charArrayOf())[1]
                val body = Base64.decode(paddedBodyB64, Base64.URL_SAFE).toString(Charsets.UTF_8)
                JSONObject(body).getJSONObject("device")
            }.getOrNull()

    /**
     * A null token, an undecodable token or a missing device field leaves the stored uuid
     * unchanged.
     */
    fun updateUuid(token: String?) {
        token?.also {
            getDeviceInfo(token)?.run {
                optString("", null)?.also {
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .edit()
                            .putString("uuid", it)
                            .apply()
                }
            }
        }
    }

    /**
     * Ethernet is preferred; wifi is consulted only when the ethernet lookup returns exactly
     * "unknown", meaning no interface or no hardware address.
     */
    val mac: String get() {
        val eth = ethernetMac
        return if (eth == "unknown") wifiMac else eth
    }

    val ethernetMac: String
        get() = getMacAddress(ethernetInterface)

    val wifiMac: String
        get() = getMacAddress(wifiInterface)

    /**
     * True only when both FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP are set, that is, a preinstalled
     * app that has since been updated.
     */
    fun isAppSystem() =
            (context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) &&
                    (context.applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0)

    /**
     * Reads the system configuration's uiMode: TV when the television type bits are present, STB
     * otherwise.
     */
    val deviceType: DeviceType
        get() = if (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_TYPE_TELEVISION ==
                Configuration.UI_MODE_TYPE_TELEVISION
        )
            DeviceType.TV
        else
            DeviceType.STB

    /**
     * Falls back to Build.SERIAL when every system property lookup is blank or the reflective call
     * throws.
     */
    @Suppress("DEPRECATION")
    val serial: String
        get() = getSerialNumberLegacy() ?: Build.SERIAL

    /**
     * Reads hidden SystemProperties by reflection and returns the first non-blank value among the
     * keys in order; any exception is printed and gives null.
     */
    private fun getSerialNumberLegacy(): String? =
            try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java)
                (get.invoke(c, "") as String).takeUnless { it.isBlank() }
                        ?: (get.invoke(c, "ro.serialno") as String).takeUnless { it.isBlank() }
                                ?: (get.invoke(
                                c,
                                "ril.serialnumber"
                        ) as String).takeUnless { it.isBlank() }
                                ?: (get.invoke(
                                c,
                                "sys.serialnumber"
                        ) as String).takeUnless { it.isBlank() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

    /**
     * Screen diagonal in inches from pixels over dpi per axis; for example 1920/320 = 6 and
     * 1080/320 = 3.375 give sqrt(36 + 11.39) ≈ 6.88, which is below 7 and so false.
     */
    private val isTablet: Boolean
        get() = Resources.getSystem().displayMetrics.run {
            sqrt(
                    (widthPixels / xdpi).toDouble().pow(2) + (heightPixels / ydpi).toDouble().pow(2)
            ) >= 7
        }

    // Upper-case MD5 of the signing certificate, hex digits grouped in pairs separated by colons
    val signatureHash: String
        /**
         * A colon follows every odd index except the last character, so "ABCD" becomes "AB:CD"; no
         * signature at all yields an empty string.
         */
        @SuppressLint("PackageManagerGetSignatures")
        get() = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
        ).signatures?.firstOrNull()?.toByteArray()?.getMd5()?.toUpperCase()?.run {
            val builder = StringBuilder()
            withIndex().forEach { (index, hex) ->
                builder
                        .append(hex)
                        .apply {
                            if (index > 0 && index % 2 > 0 && index < this@run.length - 1) append(":")
                        }
            }
            builder.toString()
        } ?: ""

    /**
     * Null when the device has no interface of that name, which getMacAddress maps to "unknown".
     */
    private val wifiInterface: NetworkInterface?
        get() = NetworkInterface.getByName("wlan0")

    private val ethernetInterface: NetworkInterface?
        get() = NetworkInterface.getByName("")

    /**
     * Used below API 23; a missing active network, or a type not listed, gives NONE.
     */
    private val connectionTypeLegacy: NetworkType
        @Suppress("DEPRECATION")
        get() = connectivityManager.activeNetworkInfo?.run {
            when (type) {
                ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                ConnectivityManager.TYPE_BLUETOOTH -> NetworkType.BLUETOOTH
                ConnectivityManager.TYPE_ETHERNET -> NetworkType.ETHERNET
                ConnectivityManager.TYPE_VPN -> NetworkType.VPN
                else -> NetworkType.NONE
            }
        } ?: NetworkType.NONE

    /**
     * Transports are checked in this order, so a network reporting both cellular and VPN is
     * classed as MOBILE; Wi-Fi Aware is reported as WIFI.
     */
    private val connectionTypeModern: NetworkType
        @RequiresApi(Build.VERSION_CODES.M)
        get() = connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                    hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> NetworkType.BLUETOOTH
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                    hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.VPN
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> NetworkType.WIFI
                    else -> NetworkType.NONE
                }
            } ?: NetworkType.NONE
        } ?: NetworkType.NONE

    /**
     * Polls from time zero every second on RxJava's default interval scheduler, and
     * distinctUntilChanged passes on only changes of type.
     */
    val connectionType: Observable<NetworkType> =
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .map {
                        if (SDK_INT >= Build.VERSION_CODES.M) connectionTypeModern else connectionTypeLegacy
                    }
                    .distinctUntilChanged()

    /**
     * A null interface gives "unknown", while a SocketException leaves an empty array, which joins
     * to an empty string rather than "unknown".
     */
    private fun getMacAddress(networkInterface: NetworkInterface?): String {
        var mac: ByteArray?
        mac = ByteArray(0)
        networkInterface?.apply {
            try {
                mac = hardwareAddress
            } catch (e: SocketException) {
                e.printStackTrace()
            }
        } ?: run { mac = null }

        // dropLast(1) removes the trailing separator left by the per-byte format before
        // upper-casing.
        return mac?.joinToString("") { "".format(it) }?.run {
            dropLast(1).toUpperCase()
        } ?: "unknown"
    }

    /**
     * Like the DNS and gateway streams, it re-reads Wi-Fi DHCP info on each connectivity
     * broadcast; a missing WifiManager or DHCP info gives an empty string, and an exception gives
     * "unknown" and ends the stream.
     */
    val netmask: Observable<String> =
            isNetworkAvailable
                    .map {
                        // The application context is used to obtain WIFI_SERVICE.
                        formatAddress(
                                (context
                                        .applicationContext
                                        .getSystemService(Context.WIFI_SERVICE) as WifiManager?)
                                        ?.dhcpInfo
                                        ?.netmask
                        )
                    }
                    .onErrorReturn { Build.UNKNOWN }

    val dns1: Observable<String> =
            isNetworkAvailable
                    .map {
                        formatAddress(
                                (context
                                        .applicationContext
                                        .getSystemService(Context.WIFI_SERVICE) as WifiManager?)
                                        ?.dhcpInfo
                                        ?.dns1
                        )
                    }
                    .onErrorReturn { Build.UNKNOWN }

    val dns2: Observable<String> =
            isNetworkAvailable
                    .map {
                        formatAddress(
                                (context
                                        .applicationContext
                                        .getSystemService(Context.WIFI_SERVICE) as WifiManager?)
                                        ?.dhcpInfo
                                        ?.dns2
                        )
                    }
                    .onErrorReturn { Build.UNKNOWN }

    val gateway: Observable<String> =
            isNetworkAvailable
                    .map {
                        formatAddress(
                                (context
                                        .applicationContext
                                        .getSystemService(Context.WIFI_SERVICE) as WifiManager?)
                                        ?.dhcpInfo
                                        ?.gateway
                        )
                    }
                    .onErrorReturn { Build.UNKNOWN }

    /**
     * Takes a single snapshot of stored package names on the io scheduler and rewrites the table
     * only when the installed set differs.
     */
    fun initAppsDb(): Completable =
            db.appsDao
                    .getInstalledApps()
                    .firstOrError()
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { storedPackages ->
                        val pm = context.packageManager
                        val mergeCandidates: MutableList<ResolveInfo> =
                                pm.queryIntentActivities(
                                        Intent(Intent.ACTION_MAIN)
                                                .addCategory(Intent.CATEGORY_LAUNCHER),
                                        PackageManager.GET_META_DATA
                                )
                                        .toMutableList()
                        // Leanback launcher activities are queried from Lollipop on, so TV-only
                        // apps are included too.
                        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mergeCandidates +=
                                    pm.queryIntentActivities(
                                            Intent(Intent.ACTION_MAIN)
                                                    .addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER),
                                            PackageManager.GET_META_DATA
                                    )
                        }
                        // An app with both a launcher and a leanback activity appears once,
                        // keeping the first match, which is the launcher entry.
                        val packages =
                                mergeCandidates
                                        .asSequence()
                                        .distinctBy { it.activityInfo.packageName }
                                        .toMutableList()

                        // An app swapped for another keeps the count, so the names are compared;
                        // stored rows keep their favorite flag.
                        if (packages.map { it.activityInfo.packageName }.toSet() != storedPackages.toSet()) {
                            // Each entry reuses the existing row when there is one; packages
                            // absent from the new list drop out of the table.
                            db.appsDao.replaceAll(
                                    *packages.asSequence()
                                            .map { db.appsDao.getSingle(it.activityInfo.packageName) ?: ApplicationEntity(it.activityInfo.packageName) }
                                            .toList()
                                            .toTypedArray()
                            )
                        }
                    }
                    .ignoreElement()

    val version: String
        get() = com.belvofen.webtv.client.BuildConfig.VERSION_NAME

    /**
     * Without a launch intent it returns and the process keeps running; otherwise it starts a
     * fresh task and exits the process with status 0.
     */
    fun restart() {
        val restartIntent =
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
                    // CLEAR_TASK together with NEW_TASK makes the relaunched activity the root of
                    // a new task, discarding the old back stack.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                } ?: return
        context.startActivity(restartIntent)
        Runtime.getRuntime().exit(0)
    }

    enum class NetworkType { MOBILE, WIFI, ETHERNET, NONE, BLUETOOTH, VPN }

    companion object : AndroidSingleton<DeviceRepository>() {
        /**
         * Package names treated as stores: excluded from getInstalledApps on request and reported
         * by installedStores.
         */
        private val STORES_PACKAGE_NAMES =
                arrayOf(
                        "com.android.vending",
                        "cm.aptoidetv.pt",
                        "cm.aptoide.pt",
                        "cm.aptoide.pt.dev"
                )

        override fun onCreateInstance(context: Context): DeviceRepository = DeviceRepository(context)

        /**
         * Taken from system resources, so it describes the whole display independent of any
         * window.
         */
        val screenWidth
            get() = Resources.getSystem().displayMetrics.widthPixels

        val screenHeight
            get() = Resources.getSystem().displayMetrics.heightPixels

        fun isLauncher() = "launcher" in arrayOf("launcher", "launcherSimple")

        private fun formatAddress(address: Int?) =
                address?.run {
                    "${this and 0xff}.${this shr 8 and 0xff}.${this shr 16 and 0xff}.${this shr 24 and 0xff}"
                }?.takeIf {
                    it != "0.0.0.0"
                } ?: ""
    }
}
