/*
 * Binds the views of R.layout.fragment_local_file: a RelativeLayout root, one LinearLayout, one
 * RecyclerView and four TextView fields. Either inflate method inflates the layout and passes the
 * root to bind, which looks up the six views in declaration order and builds the object only when
 * all are found.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.telescope.R;

public final class FragmentLocalFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final RecyclerView rvAlbum;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVideo;

  /**
   * Private; only bind calls it, after checking that none of the six views is null.
   */
  private FragmentLocalFileBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llType,
      @NonNull RecyclerView rvAlbum, @NonNull TextView tvAll, @NonNull TextView tvPhoto,
      @NonNull TextView tvStatus, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.llType = llType;
    this.rvAlbum = rvAlbum;
    this.tvAll = tvAll;
    this.tvPhoto = tvPhoto;
    this.tvStatus = tvStatus;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but the view is attached by hand below, so
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_local_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalFileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported by name below.
    int id;
    // On a missing view, id still holds that view's id when the block exits. For example, a layout
    // without tv_photo stops here after finding ll_type, rv_album and tv_all, and tv_status and
    // tv_video are never searched.
    missingId: {
      id = R.id.ll_type;
      LinearLayout llType = ViewBindings.findChildViewById(rootView, id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.rv_album;
      RecyclerView rvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a layout whose root is another type fails with
      // ClassCastException even though every child was found.
      return new FragmentLocalFileBinding((RelativeLayout) rootView, llType, rvAlbum, tvAll,
          tvPhoto, tvStatus, tvVideo);
    }
    // Reports the missing view by its resource name, ending in id/tv_photo for the example above,
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
