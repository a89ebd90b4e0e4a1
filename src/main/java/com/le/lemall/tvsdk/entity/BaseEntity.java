/*
 * Empty supertype that the entity classes here extend, giving them one shared type.
 */
package com.le.lemall.tvsdk.entity;

public class BaseEntity
{
}
