/*
 * Fills a RecyclerView with one card per album, each showing up to four photo thumbnails, a count
 * overlay for extra photos, and the last segment of the folder path. onCreateViewHolder inflates
 * card_album_new and builds an AlbumViewHolder, which looks up its views once and reports taps on
 * the card to the shared OnItemClickListener as an adapter position. onBindViewHolder reads the
 * AlbumPhoto at the holder's position from photos and loads its thumbnails through Glide with the
 * stored context. The constructor keeps the caller's list itself rather than a copy, so changes to
 * that list reach the adapter directly and need the usual RecyclerView notify calls.
 */
package app.album2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.SquareImageView;
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto;
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * Used by Glide.with on every bind; setContext can replace it, and only binds after that call
     * use the new value.
     */
    @NotNull
    public Context context;
    /**
     * Passed to each view holder when it is created, so reassigning this field later does not
     * reach holders that already exist.
     */
    @NotNull
    public OnItemClickListener listener;
    /**
     * One entry per row: getItemCount returns its size, and binding indexes it by adapter
     * position.
     */
    @NotNull
    public ArrayList<AlbumPhoto> photos;

    /**
     * Holds the card's views, found once at creation, and forwards taps on the whole card to the
     * listener.
     */
    public static final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @NotNull
        public CardView cardView;
        @NotNull
        public SquareImageView coverView;
        @NotNull
        public SquareImageView image1;
        @NotNull
        public SquareImageView image2;
        @NotNull
        public SquareImageView image3;
        @NotNull
        public SquareImageView image4;
        @NotNull
        public TextView folderText;
        @NotNull
        public TextView sizeText;
        @NotNull
        public OnItemClickListener listener;

        /**
         * Each findViewById result is checked for null and then cast. A layout that lacks one of
         * the eight ids, or has a view of another type, fails here with an exception rather than
         * later at bind time.
         */
        public AlbumViewHolder(@NotNull View view, @NotNull OnItemClickListener onItemClickListener) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(onItemClickListener, "onClickItemListener2");
            View findViewById = view.findViewById(R.id.ivImage1);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivImage1)");
            this.image1 = (SquareImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.ivImage2);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.ivImage2)");
            this.image2 = (SquareImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.ivImage3);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.ivImage3)");
            this.image3 = (SquareImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.ivImage4);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.ivImage4)");
            this.image4 = (SquareImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.view_cover);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.view_cover)");
            this.coverView = (SquareImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.cardView4);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.cardView4)");
            this.cardView = (CardView) findViewById6;
            View findViewById7 = view.findViewById(R.id.tv_size);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.tv_size)");
            this.sizeText = (TextView) findViewById7;
            View findViewById8 = view.findViewById(R.id.tvFolder);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.tvFolder)");
            this.folderText = (TextView) findViewById8;
            this.listener = onItemClickListener;
            // The holder itself is the click listener on the root view, so a tap anywhere on the
            // card reaches onClick.
            view.setOnClickListener(this);
        }

        @NotNull
        public final CardView getCardView() {
            return this.cardView;
        }

        @NotNull
        public final SquareImageView getCoverView() {
            return this.coverView;
        }

        @NotNull
        public final SquareImageView getImage1() {
            return this.image1;
        }

        @NotNull
        public final SquareImageView getImage2() {
            return this.image2;
        }

        @NotNull
        public final SquareImageView getImage3() {
            return this.image3;
        }

        @NotNull
        public final SquareImageView getImage4() {
            return this.image4;
        }

        @NotNull
        public final TextView getFolderText() {
            return this.folderText;
        }

        @NotNull
        public final TextView getSizeText() {
            return this.sizeText;
        }

        public final void setCardView(@NotNull CardView cardView) {
            Intrinsics.checkNotNullParameter(cardView, "<set-?>");
            this.cardView = cardView;
        }

        public final void setCoverView(@NotNull SquareImageView squareImageView) {
            Intrinsics.checkNotNullParameter(squareImageView, "<set-?>");
            this.coverView = squareImageView;
        }

        public final void setImage1(@NotNull SquareImageView squareImageView) {
            Intrinsics.checkNotNullParameter(squareImageView, "<set-?>");
            this.image1 = squareImageView;
        }

        public final void setImage2(@NotNull SquareImageView squareImageView) {
            Intrinsics.checkNotNullParameter(squareImageView, "<set-?>");
            this.image2 = squareImageView;
        }

        public final void setImage3(@NotNull SquareImageView squareImageView) {
            Intrinsics.checkNotNullParameter(squareImageView, "<set-?>");
            this.image3 = squareImageView;
        }

        public final void setImage4(@NotNull SquareImageView squareImageView) {
            Intrinsics.checkNotNullParameter(squareImageView, "<set-?>");
            this.image4 = squareImageView;
        }

        public final void setFolderText(@NotNull TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<set-?>");
            this.folderText = textView;
        }

        @Override
        public void onClick(@NotNull View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed or the data is changing. The value is passed on unchecked, so the listener
            // has to allow for it.
            this.listener.onItemClick(getAdapterPosition());
        }

        public final void setSizeText(@NotNull TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<set-?>");
            this.sizeText = textView;
        }
    }

    /**
     * Receives the adapter position of the tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AlbumAdapter(@NotNull Context context, @NotNull ArrayList<AlbumPhoto> albumPhotos, @NotNull OnItemClickListener onItemClickListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(albumPhotos, "albumPhotos");
        Intrinsics.checkNotNullParameter(onItemClickListener, "mOnClickItemListener");
        this.context = context;
        this.photos = albumPhotos;
        this.listener = onItemClickListener;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(@NotNull AlbumViewHolder albumViewHolder, int position) {
        CharSequence folderName;
        Intrinsics.checkNotNullParameter(albumViewHolder, "myViewHolder");
        // Binds by the holder's current adapter position instead of the position argument. It
        // skips the bind when that position is NO_POSITION or past the end of photos, so the list
        // is never indexed out of range.
        if (albumViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION && albumViewHolder.getAdapterPosition() < getItemCount()) {
            ArrayList<PhotoModel> listPhoto = this.photos.get(albumViewHolder.getAdapterPosition()).getListPhoto();
            String strFolder = this.photos.get(albumViewHolder.getAdapterPosition()).getStrFolder();
            // A null or empty photo list leaves every view in the holder as the previous bind set
            // it, including the folder label.
            if (listPhoto != null) {
                try {
                    if (listPhoto.size() > 0) {
                        // Inside the size check above this test always holds, so the first tile is
                        // loaded for every non-empty album.
                        if (listPhoto.size() >= 1) {
                            try {
                                // Glide caches both the source and the transformed image on disk,
                                // crops the image to fill the square tile, and shows ic_error if
                                // the load fails. Load failures happen asynchronously and go to
                                // error(); the try only catches exceptions thrown while the
                                // request is built.
                                Glide.with(this.context).load(listPhoto.get(0).getPathPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(albumViewHolder.getImage1());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Tiles two and three follow the same pattern: they are shown and loaded
                        // when the album has enough photos and hidden otherwise.
                        if (listPhoto.size() >= 2) {
                            albumViewHolder.getImage2().setVisibility(View.VISIBLE);
                            try {
                                Glide.with(this.context).load(listPhoto.get(1).getPathPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(albumViewHolder.getImage2());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // INVISIBLE keeps the tile's space, so the grid does not shift.
                            albumViewHolder.getImage2().setVisibility(View.INVISIBLE);
                        }
                        if (listPhoto.size() >= 3) {
                            albumViewHolder.getImage3().setVisibility(View.VISIBLE);
                            try {
                                Glide.with(this.context).load(listPhoto.get(2).getPathPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(albumViewHolder.getImage3());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            albumViewHolder.getImage3().setVisibility(View.INVISIBLE);
                        }
                        // The fourth image is shown or hidden through cardView rather than image4
                        // itself. With exactly four photos the overlay below is hidden.
                        if (listPhoto.size() >= 4) {
                            albumViewHolder.getCardView().setVisibility(View.VISIBLE);
                            try {
                                Glide.with(this.context).load(listPhoto.get(3).getPathPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(albumViewHolder.getImage4());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // More than four photos: show the remaining count over the last tile
                            if (listPhoto.size() > 4) {
                                albumViewHolder.getCoverView().setVisibility(View.VISIBLE);
                                albumViewHolder.getSizeText().setVisibility(View.VISIBLE);
                                // The count leaves out the three plain tiles, so the overlay
                                // covers the fourth photo and every photo after it. For example, 7
                                // photos show "4+" over the fourth tile.
                                albumViewHolder.getSizeText().setText((listPhoto.size() - 3) + "+");
                            } else {
                                albumViewHolder.getCoverView().setVisibility(View.INVISIBLE);
                                albumViewHolder.getSizeText().setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Fewer than four photos hide the fourth card; the overlay and count
                            // keep whatever visibility they had before.
                            albumViewHolder.getCardView().setVisibility(View.INVISIBLE);
                        }
                        TextView folderText = albumViewHolder.getFolderText();
                        if (strFolder != null) {
                            // Keeps the text after the last slash, so
                            // "/storage/emulated/0/DCIM/Camera" shows "Camera". A path with no
                            // slash, or one that ends in a slash, shows an empty label.
                            folderName = StringsKt.substringAfterLast(strFolder, "/", "");
                        } else {
                            // A null folder clears the label, because TextView shows empty text
                            // for null.
                            folderName = null;
                        }
                        folderText.setText(folderName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @NotNull
    public AlbumViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the layout's root layout parameters are applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_album_new, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(viewGroup.context)\n\u2026um_new, viewGroup, false)");
        return new AlbumViewHolder(view, this.listener);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }
}
