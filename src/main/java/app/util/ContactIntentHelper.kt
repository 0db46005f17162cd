/*
 * Moves contacts between three forms: rows of the device contacts provider, vCard text in .vcf
 * files, and intents for the system contacts app. Both readers build the same ContactModel with
 * four lists, so a contact from either source can go to openContact. The private helpers serve
 * only the vCard reader, which unfolds lines first and then decodes and unescapes each value.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.elrelin.filerecovery.recoverycontact.model.ContactModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

object ContactIntentHelper {

    /**
     * Reads the contacts stored on the device, one entry per raw contact, with its numbers, e-mails,
     * birthdays and anniversaries. No provider or no access gives an empty list.
     */
    @JvmStatic
    fun getAllContacts(context: Context): ArrayList<ContactModel> {
        // The map is keyed by raw contact id so the many Data rows of one raw contact merge into
        // one model. Being a linked map, it keeps first-seen order.
        val contacts = LinkedHashMap<Int, ContactModel>()
        // The reads below use column positions, so this order fixes them: 0 raw id, 1 contact id,
        // 2 MIME type, 3 display name, 4 photo URI, 5 DATA1, 6 DATA2.
        val projection = arrayOf(
            ContactsContract.Data.RAW_CONTACT_ID,
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.PHOTO_URI,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2
        )
        val cursor = try {
            context.contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null, null)
        } catch (e: SecurityException) {
            null
        } ?: return ArrayList()
        cursor.use {
            while (it.moveToNext()) {
                val rawId = it.getInt(0)
                // Only a raw contact's first row creates the model. For example, raw id 7 with two
                // phone rows and one e-mail row ends as one model with two numbers and one e-mail.
                val contact = contacts.getOrPut(rawId) {
                    ContactModel(rawId, it.getInt(1), it.getString(3) ?: "", it.getString(4) ?: "",
                        ArrayList(), ArrayList(), ArrayList(), ArrayList())
                }
                val value = it.getString(5)
                // The skip comes after getOrPut, so a raw contact whose rows are all empty still
                // appears, with empty lists.
                if (value.isNullOrEmpty()) continue
                when (it.getString(2)) {
                    Phone.CONTENT_ITEM_TYPE -> contact.phoneNumbers.add(value)
                    Email.CONTENT_ITEM_TYPE -> contact.emails.add(value)
                    Event.CONTENT_ITEM_TYPE -> when (it.getInt(6)) {
                        Event.TYPE_BIRTHDAY -> contact.birthdays.add(value)
                        Event.TYPE_ANNIVERSARY -> contact.anniversaries.add(value)
                    }
                }
            }
        }
        return ArrayList(contacts.values)
    }

    /**
     * Parses the vCards (2.1, 3.0 or 4.0) of one .vcf file. Every BEGIN:VCARD ... END:VCARD block
     * with a name, a number or an e-mail gives one contact; its rawId and contactId are 0 because
     * it is not stored on the device. An unreadable file gives an empty list.
     */
    @JvmStatic
    fun readVcfContacts(file: File): ArrayList<ContactModel> {
        val contacts = ArrayList<ContactModel>()
        val lines = try {
            unfold(file.readLines(Charsets.UTF_8))
        } catch (e: IOException) {
            return contacts
        }
        var card: ContactModel? = null
        var fullName = ""
        var structuredName = ""
        for (line in lines) {
            val colon = line.indexOf(':')
            if (colon < 0) continue
            // params[0] is the property name and the rest are its parameters, so "TEL;TYPE=CELL"
            // gives ["TEL", "TYPE=CELL"]. Splitting at the first colon keeps any colons inside the
            // value.
            val params = line.substring(0, colon).split(';')
            // A group prefix such as "item1.TEL" is dropped.
            val key = params[0].substringAfter('.').trim().uppercase()
            var value = line.substring(colon + 1)
            // Both the vCard 2.1 bare parameter and the ENCODING= form are accepted. CHARSET
            // defaults to UTF-8; CHARSET=ISO-8859-1, for example, decodes the bytes as Latin-1.
            if (params.any { it.equals("QUOTED-PRINTABLE", true) || it.equals("ENCODING=QUOTED-PRINTABLE", true) }) {
                val charset = params.firstOrNull { it.startsWith("CHARSET=", true) }?.substringAfter('=') ?: "UTF-8"
                value = decodeQuotedPrintable(value, charset)
            }
            when (key) {
                "BEGIN" -> if (value.trim().equals("VCARD", true)) {
                    card = ContactModel(0, 0, "", "", ArrayList(), ArrayList(), ArrayList(), ArrayList())
                    fullName = ""
                    structuredName = ""
                }
                "END" -> if (value.trim().equals("VCARD", true) && card != null) {
                    // FN wins, and N is used only when FN is absent or blank.
                    card.name = fullName.ifEmpty { structuredName }
                    if (card.name.isNotEmpty() || card.phoneNumbers.isNotEmpty() || card.emails.isNotEmpty()) {
                        contacts.add(card)
                    }
                    card = null
                }
                "FN" -> fullName = unescape(value).trim()
                "N" -> {
                    // N is Family;Given;Middle;Prefix;Suffix, shown as "Prefix Given Middle Family Suffix".
                    val parts = value.split(';').map { unescape(it).trim() }
                    // For example, "Doe;John;Q;Dr.;Jr." gives "Dr. John Q Doe Jr.", and
                    // "Doe;John;;;" gives "John Doe" because empty parts are dropped.
                    structuredName = listOf(3, 1, 2, 0, 4).mapNotNull { parts.getOrNull(it) }
                        .filter { it.isNotEmpty() }.joinToString(" ")
                }
                "TEL" -> value.trim().removePrefix("tel:").let { if (it.isNotEmpty()) card?.phoneNumbers?.add(it) }
                "EMAIL" -> unescape(value).trim().let { if (it.isNotEmpty()) card?.emails?.add(it) }
                "BDAY" -> value.trim().let { if (it.isNotEmpty()) card?.birthdays?.add(it) }
                "ANNIVERSARY", "X-ANNIVERSARY" -> value.trim().let { if (it.isNotEmpty()) card?.anniversaries?.add(it) }
            }
        }
        return contacts
    }

    /**
     * A device contact opens in the contacts app. A contact read from a .vcf file opens the
     * contacts app's new-contact screen filled with its name, numbers, e-mails and dates, so it
     * can be saved back.
     */
    @JvmStatic
    fun openContact(activity: Activity, contact: ContactModel) {
        // Contacts read from a file carry contactId 0, so this test separates them from device
        // contacts.
        val intent = if (contact.contactId > 0) {
            Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.contactId.toLong()))
        } else {
            // Each number, e-mail and date becomes one Data row in the insert extra, tagged with
            // its MIME type and, for events, its type.
            val data = ArrayList<ContentValues>()
            contact.phoneNumbers.forEach {
                data.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    put(Phone.NUMBER, it)
                })
            }
            contact.emails.forEach {
                data.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    put(Email.ADDRESS, it)
                })
            }
            contact.birthdays.forEach {
                data.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                    put(Event.START_DATE, it)
                    put(Event.TYPE, Event.TYPE_BIRTHDAY)
                })
            }
            contact.anniversaries.forEach {
                data.add(ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                    put(Event.START_DATE, it)
                    put(Event.TYPE, Event.TYPE_ANNIVERSARY)
                })
            }
            Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
                putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data)
            }
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    // Joins folded lines: a line starting with a space or tab continues the one before, and a
    // quoted-printable line ending in '=' continues on the next.
    private fun unfold(lines: List<String>): List<String> {
        val result = ArrayList<String>()
        for (raw in lines) {
            val line = raw.removePrefix("\uFEFF")
            val last = result.lastOrNull()
            if (last != null && (line.startsWith(" ") || line.startsWith("\t"))) {
                // Only the one leading space or tab is dropped, so "NOTE:ab" followed by " cd"
                // becomes "NOTE:abcd".
                result[result.size - 1] = last + line.substring(1)
            } else if (last != null && last.endsWith("=") && last.contains("QUOTED-PRINTABLE", true)) {
                // The trailing '=' is a soft break and is removed. The test looks for
                // QUOTED-PRINTABLE anywhere in the line joined so far.
                result[result.size - 1] = last.dropLast(1) + line
            } else {
                result.add(line)
            }
        }
        return result
    }

    private fun decodeQuotedPrintable(text: String, charset: String): String {
        val bytes = ByteArrayOutputStream()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            // A hex pair needs two characters after the '=', so "=3D" writes one byte for '=',
            // while a lone '=' at the end is copied as it is.
            if (c == '=' && i + 2 < text.length) {
                val code = text.substring(i + 1, i + 3).toIntOrNull(16)
                if (code != null) {
                    bytes.write(code)
                    i += 3
                    continue
                }
            }
            // Plain characters are written as their UTF-8 bytes, and all the bytes are decoded
            // together in the named charset.
            bytes.write(c.toString().toByteArray(Charsets.UTF_8))
            i++
        }
        // An unknown or malformed charset name makes Charset.forName throw, and UTF-8 is used
        // instead.
        return try {
            String(bytes.toByteArray(), Charset.forName(charset))
        } catch (e: Exception) {
            String(bytes.toByteArray(), Charsets.UTF_8)
        }
    }

    private fun unescape(text: String): String {
        val sb = StringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            // \n or \N becomes a newline, and any other escaped character, such as \, or \;, loses
            // its backslash. A backslash at the very end is kept.
            if (c == '\\' && i + 1 < text.length) {
                val next = text[i + 1]
                sb.append(if (next == 'n' || next == 'N') '\n' else next)
                i += 2
            } else {
                sb.append(c)
                i++
            }
        }
        return sb.toString()
    }
}
