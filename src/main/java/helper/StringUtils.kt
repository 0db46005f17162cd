package helper

import java.text.Normalizer

object StringUtils {

    /**
     * Drops accents so names sort by their base letters: "Élodie" gives "Elodie", "Đức" gives
     * "Duc". Leading and trailing spaces are removed.
     */
    @JvmStatic
    fun normalize(text: String): String {
        val decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
        return decomposed.replace(Regex("\\p{Mn}+"), "")
            .replace('đ', 'd')
            .replace('Đ', 'D')
            .trim()
    }
}
