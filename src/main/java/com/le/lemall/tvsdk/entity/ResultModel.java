/*
 * Generic envelope of an interface response: status, message and an untyped result that callers
 * cast or convert themselves.
 */
package com.le.lemall.tvsdk.entity;

/**
 * https接口返回的实体类
 * 
 */
public class ResultModel extends BaseEntity
{
    public String status;
    public String message;
    /**
     * Declared as Object, so its runtime type decides both the cast callers need and what toString
     * prints.
     */
    public Object result;

    @Override
    public String toString()
    {
        return "ResultModel{" +
                "message='" + message + '\'' +
                ", result=" + result +
                ", status='" + status + '\'' +
                '}';
    }
}
