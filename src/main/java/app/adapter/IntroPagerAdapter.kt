/*
 * Each IntroPage in the list becomes one page: the page count is the list size, each page comes
 * from item_intro_page, and binding copies the entry at that position into the holder.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.IntroPage
import com.elrelin.filerecovery.R

/**
 * Pages of the onboarding ViewPager2.
 */
class IntroPagerAdapter(private val pages: List<IntroPage>) :
    RecyclerView.Adapter<IntroPagerAdapter.ViewHolder>() {

    /**
     * The three views are found once, when a holder is made, and reused on every later bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgIntro: ImageView = view.findViewById(R.id.imgIntro)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvDescription: TextView = view.findViewById(R.id.tvDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent's context and layout params are used, but attachment is left to the
        // RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_intro_page, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val page = pages[position]
        holder.imgIntro.setImageResource(page.imageRes)
        holder.tvTitle.text = page.title
        holder.tvDescription.text = page.description
    }

    override fun getItemCount(): Int = pages.size
}
