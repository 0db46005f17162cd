/*
 * Holds one contact's fields and orders contacts by normalized name. Names starting with a letter
 * come first, then other non-empty names, then empty ones, with ties broken case-insensitively.
 */
package com.elrelin.filerecovery.recoverycontact.model

import helper.StringUtils

data class ContactModel(
    val rawId: Int,
    val contactId: Int,
    var name: String,
    var photoUri: String,
    var phoneNumbers: ArrayList<String>,
    var emails: ArrayList<String>,
    var birthdays: ArrayList<String>,
    var anniversaries: ArrayList<String>,
) : Comparable<ContactModel> {

    override fun compareTo(other: ContactModel): Int {
        val fixedString = StringUtils.normalize(name)
        val fixedOther = StringUtils.normalize(other.name)

        // For an empty name, firstOrNull gives null, which equals neither true nor false, so a
        // letter-versus-empty pair falls through to the empty checks below. The normalized names
        // "bob", "#1" and "" therefore sort as bob, #1, then the empty one.
        if (fixedString.firstOrNull()?.isLetter() == true && fixedOther.firstOrNull()?.isLetter() == false) {
            return -1
        } else if (fixedString.firstOrNull()?.isLetter() == false && fixedOther.firstOrNull()?.isLetter() == true) {
            return 1
        } else if (fixedString.isEmpty() && fixedOther.isNotEmpty()) {
            return 1
        } else if (fixedString.isNotEmpty() && fixedOther.isEmpty()) {
            return -1
        }
        return fixedString.compareTo(fixedOther, true)
    }
}
