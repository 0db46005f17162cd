/*
 * Shows a caller-owned list of ContactModel in a RecyclerView. The item count is the list size,
 * each row is inflated from item_contact, and binding reads the entry at the row's position. The
 * list is held by reference, so the caller must notify the adapter after changing it.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverycontact.model.ContactModel

/**
 * One row per found contact: its name and first phone number. A tap hands the contact to onClick.
 */
class ContactAdapter(
    private val context: Context,
    private val contacts: ArrayList<ContactModel>,
    private val onClick: (ContactModel) -> Unit
) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvName)
        val phone: TextView = view.findViewById(R.id.tvPhone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder =
        ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false))

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts[position]
        holder.name.text = contact.name
        // A contact without phone numbers gets an empty string rather than null.
        holder.phone.text = contact.phoneNumbers.firstOrNull() ?: ""
        // Setting the listener on every bind makes a recycled row report the contact it now shows.
        holder.itemView.setOnClickListener { onClick(contact) }
    }

    override fun getItemCount(): Int = contacts.size
}
