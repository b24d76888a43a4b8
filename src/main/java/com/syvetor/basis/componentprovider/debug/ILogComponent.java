/*
 * Builds the log section that the debug panel shows.
 */
package com.syvetor.basis.componentprovider.debug;

import com.syvetor.debugtool.model.DebugModel;

public interface ILogComponent {
    DebugModel getLogDebugModel();
}
