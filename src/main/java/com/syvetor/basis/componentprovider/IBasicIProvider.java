/*
 * ARouter provider interface whose extra members all have defaults: initialize and release do
 * nothing, name and widget content are null, module and version names are empty, and state and
 * version code are zero. Implementers override only what they need.
 */
package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBasicIProvider extends IProvider {

    default void initialize() {
    }

    default void release() {
    }

    default String getProviderName() {
        return null;
    }

    default int getProviderState() {
        return 0;
    }

    default String getWidgetUpdateContent() {
        return null;
    }

    default String getModuleName() {
        return "";
    }

    default int getVersionCode() {
        return 0;
    }

    default String getVersionName() {
        return "";
    }
}
