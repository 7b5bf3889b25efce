/*
 * Marker type for the model side of each contract; it declares no methods.
 */
package com.torvaro.base;

public interface BaseModel
{

    //定义对外暴露的协议接口

}
