/*
 * Lists audio albums as cards. Each card shows how many audios the album holds and a nested list
 * built by AlbumPreviewAdapter. A tap on a card's own view goes through AlbumViewHolder to
 * OnItemClickListener.onItemClick with the card's adapter position. The nested adapter gets that
 * same outer position, so taps inside the preview open the matching album. The adapter keeps the
 * album list it was given and does not copy it.
 */
package app.recovery.audio

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio

class AlbumsAudioAdapter :
    RecyclerView.Adapter<AlbumsAudioAdapter.AlbumViewHolder> {
    constructor(context: Context, albums: ArrayList<AlbumAudio>, listener: OnItemClickListener) {
        this.context = context
        this.albums = albums
        this.listener = listener
    }

    var context: Context
    private var albums: ArrayList<AlbumAudio>
    private var listener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onDataEmpty()
    }

    class AlbumViewHolder constructor(view: View, listener: OnItemClickListener) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        var recyclerView: RecyclerView
        private var listener: OnItemClickListener
        var sizeText: TextView
        override fun onClick(v: View) {
            // The adapter position can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed or changed; it is passed on as is.
            listener.onItemClick(getAdapterPosition())
        }

        init {
            recyclerView = view.findViewById(R.id.recycler_list_audio)
            sizeText = view.findViewById(R.id.tvSize)
            this.listener = listener
            view.setOnClickListener(this)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AlbumViewHolder {
        val view: View = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.card_audio, viewGroup, false)
        return AlbumViewHolder(view, listener)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(myViewHolder: AlbumViewHolder, position: Int) {
        // With 7 audios, the text is "7" plus a space and the audios string; a null list gives the
        // text "null" there.
        myViewHolder.sizeText.text =
            albums.get(position).getListAudio()?.size.toString() + " " + context.getString(
                R.string.audios
            )
        // If the album's list is null, previewAdapter is null and the nested list is left with no
        // adapter.
        val previewAdapter: AlbumPreviewAdapter? = albums.get(position).getListAudio()
            ?.let { AlbumPreviewAdapter(context, it, position) }
        // A fresh layout manager and adapter are set on every bind because view holders are
        // recycled across different albums; a single-span vertical layout behaves like a plain
        // vertical list.
        val staggeredGridLayoutManager: StaggeredGridLayoutManager = StaggeredGridLayoutManager(
            1,
            StaggeredGridLayoutManager.VERTICAL
        )
        myViewHolder.recyclerView.setLayoutManager(staggeredGridLayoutManager)
        myViewHolder.recyclerView.setAdapter(previewAdapter)
    }

    override fun getItemCount(): Int {
        return albums.size
    }
}
