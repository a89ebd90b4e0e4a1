package com.le.lemall.tvsdk.entity;

/**
 * 订单取消Entity
 */
public class CancelOrderEntity extends BaseEntity 
{
    /**
     * The result code arrives as a string, so compare it to text such as "1" for success, not to
     * an int.
     */
    public String code;       //	整型	取消结果枚举值
                                //	-3:POST请求空参数
                                //	-2:缺少必填参数
                                //	-1:未登录
                                //	0:发生异常
                                //	1:成功
                                //	2:该订单不存在
                                //	3:该订单未在仓储，请直接打回重审
                                //	4:该订单未在仓储，请直接打回重审
                                //	5:该订单状态非未出库，取消失败
                                //	6:处方药单独处理
                                //	7:易订购商检未通过
    public String cancelResult; //	string	取消结果描述信息
}
