/*
 * Builds a new debug model on each call by listing the report directory. When listFiles returns
 * null, because the directory is missing or cannot be read, the section has no items.
 */
package com.syvetor.basis.componentprovider.debug;

import android.content.Context;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.syvetor.basis.R;
import com.syvetor.basis.crashreport.ReportBuilder;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;

import java.io.File;

/**
 * 调试面板中的崩溃日志: 每份保存的崩溃报告一项, 点击复制其内容.
 */
public class LogComponent implements ILogComponent {
    @Override
    public DebugModel getLogDebugModel() {
        Context context = AppContextHolder.getContext();
        DebugModel model = DebugModel.newDebugModel(context, context.getString(R.string.basis_debug_log));
        File[] reports = ReportBuilder.getReportDir(context).listFiles();
        // The empty-array fallback turns a null listing into an empty loop.
        for (File report : reports != null ? reports : new File[0]) {
            model.appendItem(new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(report.getName()) {
                @Override
                public void onClick(Context context) {
                    // Reads the file at click time, so the clipboard gets the report's contents at
                    // that moment, not at the time the list was built.
                    ClipboardUtils.copyText(FileIOUtils.readFile2String(report));
                }
            }));
        }
        return model;
    }
}
