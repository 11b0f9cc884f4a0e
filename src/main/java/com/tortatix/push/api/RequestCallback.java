package com.tortatix.push.api;

import com.tortatix.push.bean.StandardBaseResult;

/**
 * 请求结果回调：onSuccess只收到code为1的响应，其余响应与网络错误走onFailure
 */
public interface RequestCallback<T> {
    void onSuccess(StandardBaseResult<T> result);

    void onFailure(StandardBaseResult<T> result);
}
