/*
 * Holds the measurements of one network call as a mutable value object: domain, IP, path, the DNS,
 * SSL, connection and call costs, their status codes, whether the connection was reused, byte
 * counts and error text. The nested Builder collects each value through chainable setters. build()
 * passes the builder to the constructor, whose init block copies every field once, so later
 * changes to the builder do not affect an event already built.
 */
package com.dorvinia.cylavik.weaknetwork.stn

class ResponseEvent(
    builder: Builder
) {

  /**
   * These defaults are always overwritten in init. The nullable strings end up null if the builder
   * was given null.
   */
  var domain: String? = ""
  var ip: String? = ""
  var path: String? = ""
  var dnsCost: Long = 0
  var sslCost: Long = 0
  var connCost: Long = 0
  var callCost: Long = 0
  var sslStatus = 0
  var connStatus = 0
  var callStatus = 0
  var isReuse = false
  var sendSize: Long = 0
  var recvSize: Long = 0
  var errMsg: String? = ""

  /**
   * Copies each builder field in order. Any value the builder never set arrives as its default.
   */
  init {
    domain = builder.domain
    ip = builder.ip
    path = builder.path
    dnsCost = builder.dnsCost
    sslCost = builder.sslCost
    connCost = builder.connCost
    callCost = builder.callCost
    sslStatus = builder.sslStatus
    connStatus = builder.connStatus
    callStatus = builder.callStatus
    isReuse = builder.isReuse
    sendSize = builder.sendSize
    recvSize = builder.recvSize
    errMsg = builder.errMsg
  }


  class Builder() {
    /**
     * The fields are internal so that the constructor can read them while callers outside the
     * module go through the setters. Unset fields stay "" for strings, 0 for numbers and false for
     * isReuse.
     */
    internal var domain: String? = ""
    internal var ip: String? = ""
    internal var path: String? = ""
    internal var dnsCost: Long = 0
    internal var sslCost: Long = 0
    internal var connCost: Long = 0
    internal var callCost: Long = 0
    internal var sslStatus = 0
    internal var connStatus = 0
    internal var callStatus = 0
    internal var isReuse = false
    internal var sendSize: Long = 0
    internal var recvSize: Long = 0
    internal var errMsg: String? = ""

    /**
     * Each setter uses apply so it returns this Builder, which allows chains such as
     * Builder().domain(d).dnsCost(12).build().
     */
    fun domain(domain: String?) = apply {
      this.domain = domain
    }

    fun ip(ip: String?) = apply {
      this.ip = ip
    }

    fun path(path: String?) = apply {
      this.path = path
    }

    fun dnsCost(dnsCost: Long) = apply {
      this.dnsCost = dnsCost
    }

    fun sslCost(sslCost: Long) = apply {
      this.sslCost = sslCost
    }

    fun connCost(connCost: Long) = apply {
      this.connCost = connCost
    }

    fun callCost(callCost: Long) = apply {
      this.callCost = callCost
    }

    fun sslStatus(sslStatus: Int) = apply {
      this.sslStatus = sslStatus
    }

    fun connStatus(connStatus: Int) = apply {
      this.connStatus = connStatus
    }

    fun callStatus(callStatus: Int) = apply {
      this.callStatus = callStatus
    }

    fun isReuse(isReuse: Boolean) = apply {
      this.isReuse = isReuse
    }

    fun sendSize(sendSize: Long) = apply {
      this.sendSize = sendSize
    }

    fun recvSize(recvSize: Long) = apply {
      this.recvSize = recvSize
    }

    fun errMsg(errMsg: String?) = apply {
      this.errMsg = errMsg
    }


    /**
     * Can be called repeatedly. Each call makes a new event from the builder's current values.
     */
    fun build(): ResponseEvent {
      return ResponseEvent(this)
    }
  }
}
