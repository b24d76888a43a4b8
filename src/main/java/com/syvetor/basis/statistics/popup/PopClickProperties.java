/*
 * Carries popup click tracking values on top of BaseSensorsProperties; each public string field is
 * tagged with AutoSensorsField, which gives its property key.
 */
package com.syvetor.basis.statistics.popup;

import com.syvetor.basis.statistics.AutoSensorsField;
import com.syvetor.basis.statistics.BaseSensorsProperties;

public class PopClickProperties extends BaseSensorsProperties {

    @AutoSensorsField(value = "pop_id")
    public String popId;

    @AutoSensorsField(value = "pop_title")
    public String popTitle;

    /**
     * 弹窗动作类型
     */
    @AutoSensorsField(value = "action")
    public String action;


    /**
     * 按钮元素
     */
    @AutoSensorsField(value = "pop_button_element")
    public String popButtonElement;
}
