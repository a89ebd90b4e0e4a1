/*
 * Declares a static getUserInfo method whose body is empty.
 */
package com.le.lemall.tv.service;

public class UserService {
    public static void getUserInfo() {
    }
}
