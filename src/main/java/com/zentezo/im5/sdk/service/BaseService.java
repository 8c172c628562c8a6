package com.zentezo.im5.sdk.service;

/**
 * Base of the SDK's services. IM5ServiceProvider keeps one instance of each, built through its
 * no-argument constructor.
 */
public abstract class BaseService {
}
