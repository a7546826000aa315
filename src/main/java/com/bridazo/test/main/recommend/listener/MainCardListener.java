package com.bridazo.test.main.recommend.listener;

/**
 * Marks a main-page card source; the implementing rules override none of its members.
 */
public interface MainCardListener {
}
