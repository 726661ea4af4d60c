@file:JvmName("KotlinRuntime")

package common

import kotlin.jvm.internal.Intrinsics

/** The Kotlin runtime calls of the given files, handed on to the standard library. */
fun lazy(mode: LazyThreadSafetyMode, initializer: () -> Any?) = kotlin.lazy(mode, initializer)

fun areEqual(a: Any?, b: Any?) = a == b

fun checkNotNullParameter(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)

fun checkNotNullExpressionValue(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)

fun throwUninitializedProperty(name: String) = Intrinsics.throwUninitializedPropertyAccessException(name)
