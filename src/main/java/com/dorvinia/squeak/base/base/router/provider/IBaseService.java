package com.dorvinia.squeak.base.base.router.provider;

/**
 * Common type of the module services that each module's AppLike adds through LZRouterService and
 * that ModuleServiceUtil looks up by the interface's simple name.
 */
public interface IBaseService {
}
