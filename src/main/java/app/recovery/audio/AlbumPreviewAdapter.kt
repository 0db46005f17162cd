/*
 * Shows a short preview of one album's audio files, listing the file names of its first three
 * entries at most. Every card in the preview opens AudioActivity with the same album position,
 * which was passed in at construction. So a tap anywhere in the preview opens the whole album, not
 * the tapped file.
 */
package app.recovery.audio

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.FileUtils
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryaudio.AudioActivity
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel

class AlbumPreviewAdapter(private var context: Context, items: ArrayList<AudioModel>, private var position: Int) :
    RecyclerView.Adapter<AlbumPreviewAdapter.AlbumPreviewViewHolder>() {
    private val items: ArrayList<AudioModel>
    /**
     * getItemCount returns this public value as it stands, so changing it changes the row count;
     * it must stay no larger than items.size, or onBindViewHolder reads past the end of items.
     */
    var visibleCount: Int

    class AlbumPreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card: CardView
        var name: TextView

        init {
            card = view.findViewById(R.id.album_card_audio)
            name = view.findViewById(R.id.tv_name)
        }
    }
    init {
        this.items = items
        // Show at most three entries of the album as a preview
        visibleCount = Math.min(items.size, 3)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AlbumPreviewViewHolder {
        // Inflating with a null parent means the layout params declared on the item layout's root
        // are not applied.
        return AlbumPreviewViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audio_album, null)
        )
    }

    override fun onBindViewHolder(singleItemRowHolder: AlbumPreviewViewHolder, i: Int) {
        singleItemRowHolder.name.text = FileUtils.getFileName(items.get(i).getPath())
        singleItemRowHolder.card.setOnClickListener { v ->
            val intent: Intent = Intent(context, AudioActivity::class.java)
            // The extra is the album's position in the outer list, not the index i of the tapped
            // preview row.
            intent.putExtra("value", position)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return visibleCount
    }
}
