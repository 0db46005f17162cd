/*
 * Shows a list of files as rows with a name and a type icon, and lets the user open, share or
 * delete each one through dialogs. Binding a row attaches a click that opens an info dialog for
 * that file and its position. The info dialog's delete button opens a confirmation dialog, whose
 * yes button calls deleteFile. The info dialog is kept in the dialog field so deleteFile can close
 * it after a deletion, while the confirmation dialog closes itself. The adapter keeps the list
 * passed to its constructor, so deleting a row also removes that file from the caller's list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.R;

import app.binding.DeleteLayoutBinding;
import app.binding.DialogFileInfoDocumentBinding;
import app.binding.RecoveredDocumentItemBinding;
import app.util.FileUtil;
import app.util.FileUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.text.DateFormat;
import java.util.List;

public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder>
{

  /**
   * Holds the inflated row binding so onBindViewHolder can reach the name text and icon views
   * directly.
   */
  public final class FileViewHolder extends RecyclerView.ViewHolder
  {

    @NotNull public final RecoveredDocumentItemBinding binding;

    public FileViewHolder(@NotNull RecoveredDocumentItemBinding binding)
    {
      super(binding.getRoot());
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.binding = binding;
    }

    @NotNull public final RecoveredDocumentItemBinding getBinding()
    {
      return this.binding;
    }
  }

  @NotNull public Context context;
  @NotNull public List<File> files;
  /**
   * Info dialog most recently built by showInfoDialog. Each call replaces it, and deleteFile
   * dismisses whichever one it holds at that moment.
   */
  public @Nullable
  AlertDialog dialog;

  public FileAdapter(@NotNull Context context, @NotNull List<File> list)
  {
    super();
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(list, "list");
    this.context = context;
    this.files = list;
  }

  @Override
  public void onBindViewHolder(@NotNull FileViewHolder viewHolder, final int position)
  {
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    // The click listener below captures position. It stays correct after a deletion only because
    // deleteFile rebinds the rows that follow the removed one.
    final File file = this.files.get(position);
    RecoveredDocumentItemBinding itemBinding = viewHolder.getBinding();
    itemBinding.name.setText(file.getName());
    AppCompatImageView appCompatImageView = itemBinding.documentImage;
    FileUtil fileUtil = FileUtil.INSTANCE;
    String path = file.getPath();
    Intrinsics.checkNotNullExpressionValue(path, "file.path");
    appCompatImageView.setImageResource(fileUtil.getFileIcon(path));
    viewHolder.itemView.setOnClickListener(new android.view.View.OnClickListener()
    {

      public final void onClick(View view)
      {
        showInfoDialog(file, position);
      }
    });
  }

  @Override
  @NotNull public FileViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType)
  {
    Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
    // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
    // itself.
    return new FileViewHolder(RecoveredDocumentItemBinding
        .inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
  }

  @Override
  public int getItemCount()
  {
    return this.files.size();
  }

  /**
   * Builds and stores the info dialog before checking the file, but fills, wires and shows it only
   * when the file still exists. A file removed by other means therefore makes the row click show
   * nothing. index is passed unchanged to showDeleteDialog.
   */
  public final void showInfoDialog(final File file, final int index)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    DialogFileInfoDocumentBinding binding = DialogFileInfoDocumentBinding
        .inflate(LayoutInflater.from(this.context), null, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context), null, false)");
    builder.setView(binding.getRoot());
    Window window;

    this.dialog = builder.create();
    if (dialog != null)
    {
      window = dialog.getWindow();
      if (window != null)
      {
        // Clears the default window background so only what the inflated layout draws is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    }

    if (file.exists())
    {
      binding.txtNameFile.setText(file.getName());
      TextView textView = binding.txtLocation;
      String path = file.getAbsolutePath();
      Intrinsics.checkNotNullExpressionValue(path, "file.absolutePath");
      String name = file.getName();
      Intrinsics.checkNotNullExpressionValue(name, "file.name");
      // Removes the name from the end only, so /docs/a.pdf becomes /docs/ with the trailing
      // separator kept.
      textView.setText(StringsKt.removeSuffix(path, name));
      // File.length gives the size in bytes and returns 0 if the file has disappeared by now.
      binding.txtSizeFile.setText(FileUtils.formatFileSize(file.length()));
      binding.txtLastOpenFile.setText(DateFormat.getDateTimeInstance().format(file.lastModified()));
      AppCompatImageView ivImage = binding.ivImage;
      
      FileUtil fileUtil = FileUtil.INSTANCE;
      String path2 = file.getPath();
      Intrinsics.checkNotNullExpressionValue(path2, "file.path");
      ivImage.setImageResource(fileUtil.getFileIcon(path2));
      binding.txtType.setText(this.context.getString(R.string.info_document));
      binding.ivImage.setOnClickListener(new android.view.View.OnClickListener()
      {

        public final void onClick(View view)
        {
          FileUtil.INSTANCE.openFile(context, file);
        }
      });
      binding.txtNameFile.setOnClickListener(new android.view.View.OnClickListener()
      {

        public final void onClick(View view)
        {
          FileUtil.INSTANCE.openFile(context, file);
        }
      });
      binding.btnShare.setOnClickListener(new android.view.View.OnClickListener()
      {

        public final void onClick(View view)
        {
          String sharePath = file.getPath();
          Intrinsics.checkNotNullExpressionValue(sharePath, "file.path");
          FileUtil.shareFile(context, sharePath, "share");
        }
      });


      if (dialog != null)
      {
        // Shown before the OK and delete listeners are attached. Both are set later in this same
        // call on the main thread, so they are in place before any click is handled.
        dialog.show();
      }

      binding.btnOK.setOnClickListener(new android.view.View.OnClickListener()
      {

        public final void onClick(View view)
        {
          if (dialog != null)
          {
            dialog.dismiss();
          }
        }
      });
      binding.btnDelete.setOnClickListener(new android.view.View.OnClickListener()
      {

        public final void onClick(View view)
        {
          showDeleteDialog(file, index);
        }
      });
    }
  }

  /**
   * Asks for confirmation in a separate dialog held in a local variable, not in the dialog field.
   * Yes deletes the file and closes this dialog, and no only closes it. Any exception while
   * building or showing it is printed, and the request is dropped.
   */
  public final void showDeleteDialog(final File file, final int index)
  {
    try
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      DeleteLayoutBinding binding = DeleteLayoutBinding
          .inflate(LayoutInflater.from(context), null, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context), null, false)");
      builder.setView(binding.getRoot());
      final AlertDialog dialog = builder.create();
      Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");

      Window window = dialog.getWindow();
      if (window != null)
      {

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
      binding.no.setOnClickListener(new android.view.View.OnClickListener()
      {
        public final void onClick(View view)
        {
          dialog.dismiss();
        }
      });

      binding.yes.setOnClickListener(new android.view.View.OnClickListener()
      {

        public final void onClick(View view)
        {
          deleteFile(file, index);
          dialog.dismiss();
        }
      });
      dialog.show();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Returns without any change when the file no longer exists. If the file exists, a failed delete
   * leaves the row in place and shows a toast. In either case the stored info dialog is then
   * dismissed.
   */
  public final void deleteFile(File file, int index)
  {
    try
    {

      if (file.exists())
      {
        if (file.delete())
        {
          // Removes by position, so index must still point at file. Rebinding after earlier
          // deletions keeps this true.
          files.remove(index);

          // With 5 files and index 2, the list drops to 4 entries and row 2 is announced as
          // removed. Rows 2 and 3 (count 4 - 2) are then rebound so their listeners hold the new
          // positions.
          notifyItemRemoved(index);
          // Rebind the following rows so their click handlers get the shifted positions
          notifyItemRangeChanged(index, files.size() - index);
        }
        else
        {
          Toast.makeText(context, R.string.unexpected_error, Toast.LENGTH_LONG).show();
        }

        if (dialog != null)
        {
          dialog.dismiss();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();

    }

  }


}
