/*
 * Logging interface with a trace-level check and fixed overloads taking up to two arguments, with
 * or without a throwable.
 */
package com.brivevex.libs.sqlite.util;

public interface Logger {

    boolean isTraceEnabled();

    void trace(String message, Object arg1, Object arg2);

    void info(String message, Object arg1, Object arg2);

    void warn(String message);

    void error(String message, Throwable throwable);

    void error(String message, Object arg, Throwable throwable);

    void error(String message, Object arg1, Object arg2, Throwable throwable);
}
