/*
 * Marks a method with one integer code, kept at run time so reflection on that method can read it.
 */
package org.cocos2dx.javascript.box.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法上的注解，携带一个整型码
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodCodeB {
    int value();
}
