/*
 * Registers the interceptors of the "app" module by putting CheckLoginInterceptor into a map that
 * the caller supplies, keyed by integer priority.
 */
package com.alibaba.android.arouter.routes;

import cn.galdavio.keyan.component.router.interceptor.CheckLoginInterceptor;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  /**
   * Load interceptors
   *
   * @param interceptors input
   */
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // Key 0 is the priority slot, so a later put with key 0 into the same map would replace this
    // class.
    interceptors.put(0, CheckLoginInterceptor.class);
  }
}
