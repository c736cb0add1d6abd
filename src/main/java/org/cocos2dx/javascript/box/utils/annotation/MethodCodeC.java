/*
 * Runtime-retained method annotation holding one integer code, read through reflection on the
 * annotated method.
 */
package org.cocos2dx.javascript.box.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodCodeC{
    int value();
}
