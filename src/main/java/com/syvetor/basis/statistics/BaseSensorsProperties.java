package com.syvetor.basis.statistics;

/**
 * 统计属性对象的基类, 字段以 {@link AutoSensorsField} 标注属性名.
 */
public class BaseSensorsProperties {
}
