/*
 * Lists audio files by name, and on tap opens the tapped file in VideoPreviewActivity with
 * MediaAdapter's extra keys and FileType.AUDIO as the type. Taps look up files by the holder's
 * current adapter position.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.VideoPreviewActivity
import com.elrelin.filerecovery.model.FileType
import java.io.File

class VoiceAdapter(
        var context: Context,
        var files: List<File>
) : RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder>() {

    inner class VoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameView: TextView
        private var voiceImage: ImageView

        init {
            nameView = view.findViewById(R.id.name)
            voiceImage = view.findViewById(R.id.voice_image)
            view.setOnClickListener { openAudio(this@VoiceAdapter, this@VoiceViewHolder, it) }
        }

        private fun openAudio(
                adapter: VoiceAdapter,
                viewHolder: VoiceViewHolder,
                view: View
        ) {
            // adapterPosition is -1 (NO_POSITION) while the row is being removed or rebound, so
            // such a tap is ignored.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            // Sends the raw file path as a string extra; no content URI or permission grant is
            // involved because the target is an explicit activity of this app.
            val file = files[viewHolder.adapterPosition]
            val intentAudio = Intent(adapter.context, VideoPreviewActivity::class.java)
            intentAudio.putExtra(MediaAdapter.KEY_PATH, file.path)
            // The AUDIO type is what sets this request apart from the video opens that
            // MediaAdapter sends to the same activity.
            intentAudio.putExtra(MediaAdapter.KEY_TYPE, FileType.AUDIO.type)
            adapter.context.startActivity(intentAudio)

        }
    }

    /**
     * Inflates with the adapter's stored context, not the parent's; attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        return VoiceViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.voice_item,
                        parent,
                        false
                )
        )
    }

    /**
     * Only the name is bound; voiceImage keeps whatever the layout defines.
     */
    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val file = files[position]
        holder.nameView.text = file.name
    }

    override fun getItemCount(): Int {
        return files.size
    }

}
