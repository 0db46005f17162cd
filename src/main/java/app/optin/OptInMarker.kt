package app.optin

/**
 * Marks an annotation class as a marker for an API that requires explicit opt-in (see [OptInUsage]).
 */
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
@Deprecated("This annotation has been replaced by `@RequiresOptIn`", replaceWith = ReplaceWith("RequiresOptIn", "androidx.annotation.RequiresOptIn"))
public annotation class OptInMarker(
    val level: Level = Level.ERROR
) {
    /**
     * Severity of a use of a marked API without opt-in; the default level is ERROR.
     */
    public enum class Level {
        WARNING,

        ERROR
    }
}
