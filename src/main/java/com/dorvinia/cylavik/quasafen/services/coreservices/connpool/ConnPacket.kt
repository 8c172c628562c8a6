package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

/** The record that readRecord and writeRecord carry. */
typealias ConnPacket = QuasaFenRecord
