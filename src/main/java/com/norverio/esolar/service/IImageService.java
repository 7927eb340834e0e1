package com.norverio.esolar.service;

import java.util.List;

/**
 * 服务Image资源接口
 */
public interface IImageService {

    /**
     * 获取登录页图片资源
     */
    List getLoginImageUrl(
            String dealerId) throws
            Exception;

    /**
     * 获取闪屏资源
     */
    List<String> getSplashImageUrl(String
                                           version) throws Exception;

    /**
     * 获取顶层广告条目资源
     */
    List<String> getDealerADImageUrl(String
                                             version) throws Exception;
}
