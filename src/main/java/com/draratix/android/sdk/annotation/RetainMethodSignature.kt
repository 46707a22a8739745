package com.draratix.android.sdk.annotation

/** Marks a method called by name from JavaScript, whose name and parameters must be kept. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RetainMethodSignature
