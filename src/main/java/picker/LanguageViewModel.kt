/*
 * Builds the picker's rows once, in the constructor: each language tag becomes a Locale, whose
 * name is written in that same language, capitalized and paired with its flag. The selected row
 * starts at the language already applied to the app, matched by language code. After that the
 * position lives only in this object, read and written through its getter and setter. LiveData
 * carries the list, the loading flag and the title to the screen.
 */
package picker

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.text.TextCaseKt
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.model.LanguageModel
import java.util.Locale

/**
 * Holds the language list and the selected row, so both survive the recreation that
 * setApplicationLocales causes.
 */
class LanguageViewModel(application: Application) : AndroidViewModel(application) {

    private val _languages = MutableLiveData<List<LanguageModel>>()
    val languages: LiveData<List<LanguageModel>> = _languages

    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private var selectedPosition = -1

    init {
        _title.value = application.getString(R.string.choose_language)
        val items = LANGUAGES.map { (tag, flag) ->
            val locale = Locale.forLanguageTag(tag)
            // The name is shown in its own language, so the tag "de" gives "Deutsch" whatever
            // language the app is in.
            LanguageModel(locale, TextCaseKt.capitalize(locale.getDisplayLanguage(locale), locale), flag)
        }
        // The language already applied to the app starts selected; on a first run nothing is.
        val current = AppCompatDelegate.getApplicationLocales()[0]
        if (current != null) {
            // Only language codes are compared, so an applied "pt-BR" still matches "pt"; with no
            // match indexOfFirst gives -1 and nothing is selected.
            selectedPosition = items.indexOfFirst { it.locale.language == current.language }
        }
        _languages.value = items
        // isLoading starts true but is set to false before the constructor returns, so an observer
        // receives false together with the full list.
        _isLoading.value = false
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    companion object {
        // language tag to flag
        private val LANGUAGES = listOf(
            "en" to "\uD83C\uDDEC\uD83C\uDDE7",
            "es" to "\uD83C\uDDEA\uD83C\uDDF8",
            "fr" to "\uD83C\uDDEB\uD83C\uDDF7",
            "de" to "\uD83C\uDDE9\uD83C\uDDEA",
            "pt" to "\uD83C\uDDF5\uD83C\uDDF9",
            "hi" to "\uD83C\uDDEE\uD83C\uDDF3",
            "vi" to "\uD83C\uDDFB\uD83C\uDDF3",
            "ja" to "\uD83C\uDDEF\uD83C\uDDF5"
        )
    }
}
