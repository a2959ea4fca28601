/*
 * Marks an editing component that can report its current value as a string.
 */
package com.lorrivio.fitter.ui.component;

/**
 * 设置编辑组件的标识接口
 */
public interface IEditMode {
    public String getEditValue();
}
