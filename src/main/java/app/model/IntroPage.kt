package app.model

import androidx.annotation.DrawableRes

/**
 * One onboarding page: a title, a description and an image.
 */
data class IntroPage(
    val title: String,
    val description: String,
    @DrawableRes val imageRes: Int
)
