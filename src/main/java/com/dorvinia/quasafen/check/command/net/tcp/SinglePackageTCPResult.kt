/*
 * Result type for a TCP check that passes only the target IP to its base class.
 */
package com.dorvinia.quasafen.check.command.net.tcp

import com.dorvinia.quasafen.check.command.net.NetCommandResult

class SinglePackageTCPResult(targetIp: String?) : NetCommandResult(targetIp)
