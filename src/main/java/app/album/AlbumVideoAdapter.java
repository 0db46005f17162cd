/*
 * Binds each album, a folder holding a list of videos, to a card that shows up to four video
 * thumbnails and the folder's last path segment, and reports taps on a card by position.
 * onCreateViewHolder inflates the card and hands the adapter's listener to a new holder, which
 * looks up its child views once and makes itself the click handler for the whole card.
 * onBindViewHolder reads the album at the bound position, loads the first four video paths through
 * Glide and switches later slots on or off, because a recycled holder still shows whatever the
 * last album bound to it. getItemCount reads the same list object the caller passed in, so changes
 * to that list must be followed by a notify call on the adapter.
 */
package app.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.SquareImageView;
import com.elrelin.filerecovery.recoveryvideo.model.AlbumVideo;
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Items come from albumVideos by position, and row taps go to onItemClickListener; both are set
 * once by the constructor.
 */
public final class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.AlbumViewHolder> {

    /**
     * Used by every Glide.with call in onBindViewHolder, so replacing it through setContext
     * changes which context later loads are tied to.
     */
    @NotNull
    public Context context;
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder always see the caller's
     * current contents.
     */
    @NotNull
    public ArrayList<AlbumVideo> albumVideos;
    /**
     * Shared with every holder created in onCreateViewHolder; each holder keeps its own reference
     * to it.
     */
    @NotNull
    public AlbumVideoAdapter.OnItemClickListener onItemClickListener;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Stores all three arguments as given; nothing is loaded until the RecyclerView asks for
     * holders and binds.
     */
    public AlbumVideoAdapter(@NotNull Context context, @NotNull ArrayList<AlbumVideo> albumVideos, @NotNull AlbumVideoAdapter.OnItemClickListener onItemClickListener) {
        super();
        this.context = context;
        this.albumVideos = albumVideos;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    @NotNull
    public AlbumViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself; the parent is
        // still passed so the layout params from card_album_new apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_album_new, viewGroup, false);
        return new AlbumViewHolder(view, this.onItemClickListener);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NotNull AlbumViewHolder myViewHolder, int position) {
        // Both values come from the same album, so the thumbnails and the folder label always
        // describe one entry.
        ArrayList<VideoModel> listVideo = this.albumVideos.get(position).getListVideo();
        String strFolder = this.albumVideos.get(position).getStrFolder();
        // With a null list nothing on the holder is touched, so a recycled holder keeps the images
        // and label of its previous album.
        if (listVideo != null) {

            try {
                // An empty list also leaves the holder unchanged, including the folder label.
                if (listVideo.size() > 0) {
                    if (listVideo.size() >= 1) {

                        try {
                            // Slot 1 has no hidden branch, since a list that reaches this point
                            // always has at least one video; a load that throws is printed and
                            // skipped so the other slots are still bound.
                            Glide.with(this.context).load(listVideo.get(0).getPathVideo()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(myViewHolder.getIvImage1());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        myViewHolder.getIvPlay1().setVisibility(View.VISIBLE);
                    }

                    if (listVideo.size() >= 2) {
                        // Slots 2 and 3 are made visible before loading, undoing the INVISIBLE
                        // state a recycled holder may carry from a shorter album.
                        myViewHolder.getIvImage2().setVisibility(View.VISIBLE);
                        myViewHolder.getIvPlay2().setVisibility(View.VISIBLE);
                        try {
                            Glide.with(this.context).load(listVideo.get(1).getPathVideo()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(myViewHolder.getIvImage2());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the empty slot's space, so cards with
                        // fewer videos keep the same grid layout.
                        myViewHolder.getIvImage2().setVisibility(View.INVISIBLE);
                        myViewHolder.getIvPlay2().setVisibility(View.INVISIBLE);
                    }

                    if (listVideo.size() >= 3) {
                        myViewHolder.getIvImage3().setVisibility(View.VISIBLE);
                        myViewHolder.getIvPlay3().setVisibility(View.VISIBLE);

                        try {
                            Glide.with(this.context).load(listVideo.get(2).getPathVideo()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(myViewHolder.getIvImage3());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        myViewHolder.getIvImage3().setVisibility(View.INVISIBLE);
                        myViewHolder.getIvPlay3().setVisibility(View.INVISIBLE);
                    }

                    if (listVideo.size() >= 4) {
                        // The fourth thumbnail sits in cardView4, so showing or hiding the card
                        // covers the image and its overlay together.
                        myViewHolder.getCardView().setVisibility(View.VISIBLE);

                        try {
                            Glide.with(this.context).load(listVideo.get(3).getPathVideo()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(myViewHolder.getIvImage4());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // More than four videos: cover the fourth thumbnail with the count of the rest
                        if (listVideo.size() > 4) {
                            myViewHolder.getViewCover().setVisibility(View.VISIBLE);
                            myViewHolder.getTvSize().setVisibility(View.VISIBLE);
                            // The int subtraction runs before the string concatenation; with 7
                            // videos this shows "4+", counting the fourth thumbnail plus the three
                            // videos not shown.
                            myViewHolder.getTvSize().setText(listVideo.size() - 3 + "+");
                        } else {
                            // Hidden again for exactly four videos, so an overlay left from an
                            // earlier, larger album does not stay on the card.
                            myViewHolder.getViewCover().setVisibility(View.INVISIBLE);
                            myViewHolder.getTvSize().setVisibility(View.INVISIBLE);
                        }
                    } else {
                        myViewHolder.getCardView().setVisibility(View.INVISIBLE);
                    }

                    TextView tvFolder = myViewHolder.getTvFolder();
                    String folderName = null;
                    if (strFolder != null) {
                        // Only the text after the last "/" is kept: "a/b/Camera" gives "Camera", a
                        // path ending in "/" gives "", and a path with no "/" also gives ""
                        // because that is the fallback value passed here.
                        folderName = StringsKt.substringAfterLast(strFolder, "/", "");
                    }

                    // A null folder string leaves folderName null, which clears the label.
                    tvFolder.setText(folderName);
                }
            } catch (Exception e) {
                // Catches anything thrown while binding so that one bad album does not crash the
                // list; the card is left partly bound.
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        // Reads the live list size, which must match what onBindViewHolder indexes, or
        // get(position) fails.
        return this.albumVideos.size();
    }

    /**
     * Receives the adapter position of the tapped card, as read by AlbumViewHolder.onClick.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @NotNull
        public SquareImageView ivImage1;
        @NotNull
        public SquareImageView ivImage2;
        @NotNull
        public SquareImageView ivImage3;
        @NotNull
        public SquareImageView ivImage4;
        /**
         * Shown over the fourth thumbnail together with tvSize only when an album has more than
         * four videos.
         */
        @NotNull
        public SquareImageView viewCover;
        /**
         * Holds ivImage4 and its overlay, so hiding it hides the whole fourth slot at once.
         */
        @NotNull
        public CardView cardView4;
        @NotNull
        public SquareImageView ivPlay1;
        @NotNull
        public SquareImageView ivPlay2;
        @NotNull
        public SquareImageView ivPlay3;
        @NotNull
        public TextView tvSize;
        @NotNull
        public TextView tvFolder;
        /**
         * The same listener instance the adapter was built with.
         */
        @NotNull
        public AlbumVideoAdapter.OnItemClickListener onClickItemListener;

        @NotNull
        public final CardView getCardView() {
            return this.cardView4;
        }

        public final void setCardView(@NotNull CardView cardView) {
            this.cardView4 = cardView;
        }

        @NotNull
        public final SquareImageView getViewCover() {
            return this.viewCover;
        }

        public final void setViewCover(@NotNull SquareImageView viewCover) {
            this.viewCover = viewCover;
        }

        @NotNull
        public final SquareImageView getIvImage1() {
            return this.ivImage1;
        }

        public final void setIvImage1(@NotNull SquareImageView ivImage1) {
            this.ivImage1 = ivImage1;
        }

        @NotNull
        public final SquareImageView getIvImage2() {
            return this.ivImage2;
        }

        public final void setIvImage2(@NotNull SquareImageView ivImage2) {
            this.ivImage2 = ivImage2;
        }

        @NotNull
        public final SquareImageView getIvImage3() {
            return this.ivImage3;
        }

        public final void setIvImage3(@NotNull SquareImageView ivImage3) {
            this.ivImage3 = ivImage3;
        }

        @NotNull
        public final SquareImageView getIvImage4() {
            return this.ivImage4;
        }

        public final void setIvImage4(@NotNull SquareImageView ivImage4) {
            this.ivImage4 = ivImage4;
        }

        @NotNull
        public final SquareImageView getIvPlay1() {
            return this.ivPlay1;
        }

        public final void setIvPlay1(@NotNull SquareImageView ivPlay1) {
            this.ivPlay1 = ivPlay1;
        }

        @NotNull
        public final SquareImageView getIvPlay2() {
            return this.ivPlay2;
        }

        public final void setIvPlay2(@NotNull SquareImageView ivPlay2) {
            this.ivPlay2 = ivPlay2;
        }

        @NotNull
        public final SquareImageView getIvPlay3() {
            return this.ivPlay3;
        }

        public final void setIvPlay3(@NotNull SquareImageView ivPlay3) {
            this.ivPlay3 = ivPlay3;
        }

        @NotNull
        public final TextView getTvFolder() {
            return this.tvFolder;
        }

        public final void setTvFolder(@NotNull TextView tvFolder) {
            this.tvFolder = tvFolder;
        }

        @NotNull
        public final TextView getTvSize() {
            return this.tvSize;
        }

        public final void setTvSize(@NotNull TextView tvSize) {
            this.tvSize = tvSize;
        }

        @Override
        public void onClick(@NotNull View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is being
            // updated, and this value is passed on unchanged.
            this.onClickItemListener.onItemClick(this.getAdapterPosition());
        }

        public AlbumViewHolder(@NotNull View view, @NotNull AlbumVideoAdapter.OnItemClickListener onClickItemListener) {
            super(view);
            // The lookups run once per holder, so binds reuse these references instead of
            // searching the view tree again.
            this.ivImage1 = view.findViewById(R.id.ivImage1);
            this.ivImage2 = view.findViewById(R.id.ivImage2);
            this.ivImage3 = view.findViewById(R.id.ivImage3);
            this.ivImage4 = view.findViewById(R.id.ivImage4);
            this.viewCover = view.findViewById(R.id.view_cover);
            this.cardView4 = view.findViewById(R.id.cardView4);
            this.ivPlay1 = view.findViewById(R.id.ivPlay1);
            this.ivPlay2 = view.findViewById(R.id.ivPlay2);
            this.ivPlay3 = view.findViewById(R.id.ivPlay3);
            this.tvSize = view.findViewById(R.id.tv_size);
            this.tvFolder = view.findViewById(R.id.tvFolder);

            this.onClickItemListener = onClickItemListener;
            // Registers on the root card view, so a tap anywhere on the card, thumbnails included,
            // reaches onClick.
            view.setOnClickListener(this);
        }

    }
}
