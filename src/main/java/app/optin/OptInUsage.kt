package app.optin

import kotlin.reflect.KClass

/**
 * Allows the use of APIs marked by the marker annotation classes given in [markerClass] (see [OptInMarker]).
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FILE,
    AnnotationTarget.TYPEALIAS
)
/**
 * BINARY retention keeps the annotation in compiled classes for tools, but it is not visible to
 * runtime reflection.
 */
@Retention(AnnotationRetention.BINARY)
@Deprecated("This annotation has been replaced by `@OptIn`", replaceWith = ReplaceWith("OptIn", "androidx.annotation.OptIn"))
public annotation class OptInUsage(
    val markerClass: Array<KClass<out Annotation>>
)
