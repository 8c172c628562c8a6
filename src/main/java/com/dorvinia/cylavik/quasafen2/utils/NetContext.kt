/*
 * Wraps the app's networking in one shared object: raw TCP and UDP sockets from coroutine-based
 * socket factories, and blocking HTTP calls through one lazily built OkHttp client. The object is
 * itself a coroutine scope, and that scope backs both socket selectors. The socket methods try the
 * primary factory and switch to a backup factory only when the primary selector has been closed.
 * The HTTP helpers all build a request, run it synchronously, treat only status 200 as success,
 * and turn I/O failures into a short-link timeout exception.
 */
package com.dorvinia.cylavik.quasafen2.utils

import com.dorvinia.cylavik.quasafen.R
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy
import com.dorvinia.socket.network.http.ShortLinkExceptionFactoty as StnExceptionFactory
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import io.ktor.network.selector.ActorSelectorManager
import io.ktor.network.sockets.BoundDatagramSocket
import io.ktor.network.sockets.Socket
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.nio.channels.ClosedSelectorException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

object NetContext : CoroutineScope{

  const val PARALLEL_DELAY_GAP = 4000L

  /**
   * Logs failures that no coroutine in this scope handled, instead of leaving them uncaught.
   */
  private val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
  ),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      NetUtil.logger.warn("CoroutineException:",exception)
    }
  }

  /**
   * The SupervisorJob stops one failed child from cancelling the scope or its other children.
   */
  override val coroutineContext: CoroutineContext = SupervisorJob() + exceptionHandler

  private val selectorManager by lazy {
    ActorSelectorManager(coroutineContext)
  }

  /**
   * Reading the lazy selectorManager here creates it as soon as NetContext is initialized, so the
   * lazy wrapper does not delay it.
   */
  private val socketFactory =
    ASocketFactory(selectorManager, 30)

  private val backUpSelectorManager by lazy {
    ActorSelectorManager(coroutineContext)
  }

  /**
   * The backup factory has its own selector, so closing the primary selector does not affect it.
   */
  private val backUpSocketFactory =
    ASocketFactory(backUpSelectorManager, 30)


  // Falls back to the backup selector when the primary one has been closed
  suspend fun connectTcpSocket(address: InetSocketAddress): Socket {
    // Only ClosedSelectorException triggers the retry. Any other connect failure, and any failure
    // of the backup attempt, reaches the caller.
    return try {
      socketFactory.connect(address)
    }catch (e: ClosedSelectorException){
      NetUtil.logger.warn("connectTcpSocket error", e)
      backUpSocketFactory.connect(address)
    }
  }

  /**
   * Binds a UDP socket with the same primary-then-backup fallback as connectTcpSocket.
   */
  suspend fun createUdpSocket(): BoundDatagramSocket{
    return try {
      socketFactory.bind()
    }catch (e: ClosedSelectorException){
      NetUtil.logger.warn("createUdpSocket error", e)
      backUpSocketFactory.bind()
    }
  }

  /**
   * Built once, on first access, and shared by every HTTP helper below.
   */
  val okHttpClient by lazy {
    val okHttpClient: OkHttpClient.Builder = OkHttpClient.Builder()
    okHttpClient.connectTimeout(12, TimeUnit.SECONDS)
    okHttpClient.writeTimeout(5, TimeUnit.SECONDS)
    okHttpClient.readTimeout(12, TimeUnit.SECONDS)
    // The call timeout caps the whole call at 12 s, so a slow connect plus a slow read cannot add
    // up past it.
    okHttpClient.callTimeout(12, TimeUnit.SECONDS)
    // Keeps at most 6 idle connections, each for up to 3 minutes.
    okHttpClient.connectionPool(ConnectionPool(6, 3, TimeUnit.MINUTES))
    // With redirects off, a 3xx reply reaches the helpers as a non-200 code and is thrown.
    okHttpClient.followRedirects(false)
    okHttpClient.followSslRedirects(false)
    okHttpClient.retryOnConnectionFailure(false)

    // In debug builds, full headers and bodies of every network request are logged.
    if (ApplicationUtils.IS_DEBUG) {
      val loggingInterceptor = HttpLoggingInterceptor()
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
      okHttpClient.addNetworkInterceptor(loggingInterceptor)
    }

    okHttpClient.protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
    // Uses the certificate stream from the handler when one is supplied. Otherwise it uses the
    // bundled default_ca resource, which use closes after configBuilder.
    val certificateHandler = QuasaFenSvcProxy.getCertificateHandler()
    var crtFile: InputStream? = certificateHandler?.getCertificate()
    if (crtFile != null) {
      HttpsUtils.configBuilder(okHttpClient, crtFile!!)
    } else {
      crtFile = ApplicationContext.getContext()
        .getResources().openRawResource(R.raw.default_ca)
      crtFile.use {
        HttpsUtils.configBuilder(okHttpClient, it!!)
      }
    }

    // HTTPS connections must meet the restricted TLS spec, and plain HTTP stays allowed.
    okHttpClient.connectionSpecs(
      listOf(
        ConnectionSpec.RESTRICTED_TLS,
        ConnectionSpec.CLEARTEXT
      )
    )

    return@lazy okHttpClient.build()
  }


  /**
   * Blocking GET that returns the body as text. It must run off the main thread, since execute
   * waits for the whole call.
   */
  fun getForString (url: String, headers: Map<String, String?>? = null): String{
    val builder = Request.Builder()
    builder.url(url)
    headers?.apply {
      // addHeader appends, so headers already on the builder are kept, not replaced.
      headers.keys.forEach {
        builder.addHeader(it, headers[it])
      }
    }
    val request: Request = builder.get().build()
    try {
      val response = okHttpClient.newCall(request).execute()
      // Only exactly 200 succeeds. For example, a 201 or 204 is also thrown as an error.
      if (response.code() == 200) {
        return response.body()!!.string()
      } else {
        // This exception also passes through the catch blocks below. It is rethrown as is, unless
        // it is an IOException.
        throw StnExceptionFactory.getException(response.code(), response.message())
      }
    } catch (e: IOException) {
      NetUtil.logger.warn("quasafen-okhttp-IOException",e)
      throw com.dorvinia.cylavik.quasafen2.service.stn.exception.ShortLinkTimeoutException(-1, e.message?:"")
    } catch (e: Exception) {
      NetUtil.logger.warn("quasafen-okhttp-Exception",e)
      throw e
    }
  }

  /**
   * Same flow as getForString, with the body sent as application/json.
   */
  fun postForString (url: String, headers: Map<String, String?>? = null, body: String? = null): String{
    val requestBody = RequestBody.create(
      MediaType.get("application/json"),
      body)
    val builder = Request.Builder()
    builder.url(url)
    headers?.apply {
      headers.keys.forEach {
        builder.addHeader(it, headers[it])
      }
    }

    val request: Request = builder.post(requestBody).build()
    try {
      val response = okHttpClient.newCall(request).execute()
      if (response.code() == 200) {
        return response.body()!!.string()
      } else {
        throw StnExceptionFactory.getException(response.code(), response.message())
      }
    } catch (e: IOException) {
      NetUtil.logger.warn("quasafen-okhttp-IOException",e)
      throw com.dorvinia.cylavik.quasafen2.service.stn.exception.ShortLinkTimeoutException(-1, e.message?:"")
    } catch (e: java.lang.Exception) {
      NetUtil.logger.warn("quasafen-okhttp-Exception",e)
      throw e
    }
  }

  /**
   * Sends raw bytes as application/octet-stream and returns the raw reply bytes. The same status
   * and exception rules as the string helpers apply.
   */
  fun postForByteArray(url: String, byteArray: ByteArray, headers: Map<String, String?>? = null):ByteArray{
    val body = RequestBody.create(
      MediaType.get("application/octet-stream"),
      byteArray
    )
    val builder = Request.Builder()
    builder.url(url).post(body)
    headers?.apply {
      headers.keys.forEach {
        builder.addHeader(it, headers[it])
      }
    }
    val request = builder.build()
    try {
      val response = okHttpClient.newCall(request).execute()
      if (response.code() == 200) {
        return response.body()!!.bytes()
      } else {
        throw StnExceptionFactory.getException(response.code(), response.message())
      }

    } catch (e: IOException) {
      NetUtil.logger.warn("quasafen-okhttp-IOException",e)
      throw com.dorvinia.cylavik.quasafen2.service.stn.exception.ShortLinkTimeoutException(-1, e.message?:"")
    } catch (e: Exception) {
      NetUtil.logger.warn("quasafen-okhttp-Exception",e)
      throw e
    }
  }

}
