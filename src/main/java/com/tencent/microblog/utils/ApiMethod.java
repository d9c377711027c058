/*
 * Defines a method annotation holding one string value, kept at runtime so reflection can read it.
 */
package com.tencent.microblog.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiMethod {

	public String value();
}
