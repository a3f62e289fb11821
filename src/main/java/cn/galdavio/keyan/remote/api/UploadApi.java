package cn.galdavio.keyan.remote.api;

import k.r;
import k.u.d_2;

import l.f0;

import o.a0.k_2;
import o.a0.p;
import o.a0.y;

/**
 * 上传接口
 */
public interface UploadApi {
    /**
     * Each upload is marked NoHeaders: true and sent to the url given by the caller.
     */
    @k_2("NoHeaders: true")
    @p
    Object upload(@y String url, @o.a0.a f0 body, d_2<? super r> callback);
}
