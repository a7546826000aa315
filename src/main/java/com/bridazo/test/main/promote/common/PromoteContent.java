/*
 * A promoted content identified only by its content name.
 */
package com.bridazo.test.main.promote.common;

/**
 * A promoted content; its name is the one passed to the host's callback and used in analytics.
 */
public interface PromoteContent {
    String getContentName();
}
