package com.dorvinia.squeak.common.base.event

/**
 * Posted once a password has been reset by e-mail (ResetEmailPwdActivity); the e-mail sign-in
 * page then clears the password it holds.
 */
class ResetEmailPwdResultEvent
