/*
 * Wraps Timber so each log line is prefixed with the caller's class and method. install plants a
 * DebugTree; until some tree is planted, Timber discards every call. Each public overload first
 * sets a one-shot tag with Timber.tag, then builds the format string "classTag.methodTag" or
 * "classTag.methodTag: message". It forwards that string, with the varargs and any Throwable, to
 * the Timber method of the same level.
 */
package com.nd.hy.android.elearning.data.utils;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import timber.log.Timber;

public class Logger {

  public Logger() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Each call plants another DebugTree, so calling this twice makes every line print twice.
   */
  public static void install() {
    Timber.plant(new Timber.DebugTree());
  }

  /**
   * Example: v("Exam", "load") logs "Exam.load" at verbose level under tag Exam. The tag is set
   * right before logging because Timber applies it only to the next call on the same thread.
   */
  public static void v(@NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.v(new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  /**
   * Example: v("Exam", "load", "id=%s", 5) logs "Exam.load: id=5". A bare third String argument
   * also lands here, because this overload is the more specific one, so v("A", "b", "c") logs
   * "A.b: c".
   */
  public static void v(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.v(new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  /**
   * Timber adds the throwable's stack trace to the line; the text is "classTag.methodTag" with no
   * message part.
   */
  public static void v(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.v(t, new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  public static void v(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.v(t, new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  /**
   * Debug level, built as in the verbose group. Because the tags become part of the format string,
   * a % in classTag or methodTag is read as a format specifier when args are passed.
   */
  public static void d(@NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.d(new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  public static void d(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.d(new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  public static void d(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.d(t, new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  public static void d(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.d(t, new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  /**
   * Info level. Args fill the format specifiers in message; in the overloads without a message,
   * only specifiers inside the tags can consume them.
   */
  public static void i(@NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.i(new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  public static void i(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.i(new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  public static void i(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.i(t, new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  public static void i(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.i(t, new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  public static void w(@NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.w(new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  /**
   * Warning level: w("Net", "post", "timeout") logs "Net.post: timeout" under tag Net.
   */
  public static void w(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.w(new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  public static void w(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.w(t, new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  public static void w(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.w(t, new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  /**
   * Error level. The message overload comes first in this group, which changes nothing, because
   * Java picks overloads by parameter types, not by declaration order.
   */
  public static void e(@NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.e(new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }
  
  public static void e(@NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.e(new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }

  /**
   * Logs the throwable's stack trace together with "classTag.methodTag" at error priority.
   */
  public static void e(Throwable t, @NonNull String classTag, @NonNull String methodTag, Object... args) {
    Timber.tag(classTag);
    Timber.e(t, new StringBuilder(classTag).append(".").append(methodTag).toString(), args);
  }
  
  public static void e(Throwable t, @NonNull String classTag, @NonNull String methodTag, @NonNull String message, Object... args) {
    Timber.tag(classTag);
    Timber.e(t, new StringBuilder(classTag).append(".").append(methodTag).append(": ").append(message).toString(), args);
  }

  /** Log a verbose message with optional format args. */
  private static void v(@NonNull String message, Object... args) {
    // Unlike the public overloads, these helpers pass message to Timber unchanged, with no
    // class.method prefix and no tag set first.
    Timber.v(message, args);
  }

  /** Log a verbose exception and a message with optional format args. */
  private static void v(Throwable t, @NonNull String message, Object... args) {
    Timber.v(t, message, args);
  }

  /** Log a debug message with optional format args. */
  private static void d(@NonNull String message, Object... args) {
    Timber.d(message, args);
  }

  /** Log a debug exception and a message with optional format args. */
  private static void d(Throwable t, @NonNull String message, Object... args) {
    Timber.d(t, message, args);
  }

  /** Log an info message with optional format args. */
  private static void i(@NonNull String message, Object... args) {
    Timber.i(message, args);
  }

  /** Log an info exception and a message with optional format args. */
  private static void i(Throwable t, @NonNull String message, Object... args) {
    Timber.i(t, message, args);
  }

  /** Log a warning message with optional format args. */
  private static void w(@NonNull String message, Object... args) {
    Timber.w(message, args);
  }

  /** Log a warning exception and a message with optional format args. */
  private static void w(Throwable t, @NonNull String message, Object... args) {
    Timber.w(t, message, args);
  }

  /** Log an error message with optional format args. */
  private static void e(@NonNull String message, Object... args) {
    Timber.e(message, args);
  }

  /** Log an error exception and a message with optional format args. */
  private static void e(Throwable t, @NonNull String message, Object... args) {
    Timber.e(t, message, args);
  }

  /** Log an assert message with optional format args. */
  private static void wtf(@NonNull String message, Object... args) {
    Timber.wtf(message, args);
  }

  /** Log an assert exception and a message with optional format args. */
  private static void wtf(Throwable t, @NonNull String message, Object... args) {
    Timber.wtf(t, message, args);
  }

  /** Log at {@code priority} a message with optional format args. */
  private static void log(int priority, @NonNull String message, Object... args) {
    // priority takes android.util.Log levels such as Log.DEBUG, which is 3.
    Timber.log(priority, message, args);
  }

  /** Log at {@code priority} an exception and a message with optional format args. */
  private static void log(int priority, Throwable t, @NonNull String message, Object... args) {
    Timber.log(priority, t, message, args);
  }

}
