package cn.galdavio.keyan.remote.api;

import cn.galdavio.keyan.data.bean.RemoteBean;

import k.u.d_2;

import o.a0.f_2;

/**
 * Requests the root path "/" of the base URL and yields a RemoteBean.
 */
public interface HomeApi {
    @f_2("/")
    Object fetchHome(d_2<? super RemoteBean> continuation);
}
