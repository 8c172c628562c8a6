/*
 * Empty FileProvider subclass, so all its behavior comes from androidx FileProvider.
 */
package com.dorvinia.squeak.share.tiya.provider

import androidx.core.content.FileProvider

class ShareFileProvider : FileProvider()
