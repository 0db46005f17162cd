/*
 * One pickable language: its locale, shown name, flag and a changeable selected state.
 */
package com.elrelin.filerecovery.model

import java.util.Locale

data class LanguageModel(
    val locale: Locale,
    val displayLanguage: String,
    val flagIcon: String,
    var isSelected: Boolean = false
)
