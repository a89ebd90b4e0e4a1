/*
 * Holds the request fields for adding a product to the cart: product SKU, promotion id, rush id
 * and the path of the page being viewed. It has plain getters and setters and a toString that
 * prints all four fields for logging.
 */
package com.le.lemall.tvsdk.entity;

/**
 * 加入购物车Entity
 */
public class AddActCartEntity extends BaseEntity 
{
    public String productId;//否	string	商品SKU（用于绑定购物车缓存数据）	
    public String promotionId;//否	string	促销 Id	
    public String rushId;//否	string	抢购活动 Id	
    public String reqUrl;//是	string	用户当前浏览页面的路径（如商品详情页）
    
    /**
     * Setters accept any value, including null; nothing here checks that the required reqUrl has
     * been set.
     */
    public String getProductId()
    {
        return productId;
    }
    public String getPromotionId()
    {
        return promotionId;
    }
    public String getReqUrl()
    {
        return reqUrl;
    }
    public String getRushId()
    {
        return rushId;
    }
    public void setProductId(String productId)
    {
        this.productId = productId;
    }
    public void setPromotionId(String promotionId)
    {
        this.promotionId = promotionId;
    }
    public void setReqUrl(String reqUrl)
    {
        this.reqUrl = reqUrl;
    }
    public void setRushId(String rushId)
    {
        this.rushId = rushId;
    }
    @Override
    public String toString()
    {
        // Null fields are printed as the text null inside the quotes, so a missing value shows as
        // 'null', not as an error.
        return "AddActCartEntity{" +
                "productId='" + productId + '\'' +
                ", promotionId='" + promotionId + '\'' +
                ", rushId='" + rushId + '\'' +
                ", reqUrl='" + reqUrl + '\'' +
                '}';
    }
}
