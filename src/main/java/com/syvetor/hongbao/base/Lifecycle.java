package com.syvetor.hongbao.base;

/**
 * 类的作用：生命周期接口
 */
public interface Lifecycle {

    /**
     * 页面显示.
     */
    void resume();

    /**
     * 页面隐藏.
     */
    void pause();

    /**
     * 销毁.
     */
    void destroy();

}
