package com.lanbenix.languagepicker.activity

import androidx.activity.OnBackPressedCallback

/**
 * Back is held while the language is picked: the screen is left only through OK.
 */
class LanguageActivityBackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
    }
}
