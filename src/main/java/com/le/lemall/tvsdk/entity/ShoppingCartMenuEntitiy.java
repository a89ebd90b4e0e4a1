package com.le.lemall.tvsdk.entity;

/**
 * An entry of the cart's menu.
 */
public class ShoppingCartMenuEntitiy {

    /**
     * Holds only the label; nothing else tells the entries apart.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
