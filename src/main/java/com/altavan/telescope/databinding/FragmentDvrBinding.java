/*
 * Maps the fragment_dvr layout onto a RelativeLayout root and six typed views: a LinearLayout, a
 * RecyclerView and four TextViews. inflate builds the tree and hands it to bind. bind checks each
 * id in declaration order and throws a NullPointerException naming the first one that is absent.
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

public final class FragmentDvrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvVideo;

  /**
   * Private, so the six views arrive here only after bind has found each of them non-null.
   */
  private FragmentDvrBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llType,
      @NonNull RecyclerView rvContent, @NonNull TextView tvAll, @NonNull TextView tvErrorTip,
      @NonNull TextView tvPhoto, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.llType = llType;
    this.rvContent = rvContent;
    this.tvAll = tvAll;
    this.tvErrorTip = tvErrorTip;
    this.tvPhoto = tvPhoto;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params; the flag stays false and adding to
    // the parent happens below.
    View root = inflater.inflate(R.layout.fragment_dvr, parent, false);
    // When the flag is true the parent must be non-null, and it receives the view before bind has
    // checked any id.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the root's descendants are matched against these ids. ll_type is tried first, so when
   * several views are missing the message names the earliest one in this order.
   */
  @NonNull
  public static FragmentDvrBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.ll_type;
      LinearLayout llType = ViewBindings.findChildViewById(rootView, id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new FragmentDvrBinding((RelativeLayout) rootView, llType, rvContent, tvAll,
          tvErrorTip, tvPhoto, tvVideo);
    }
    // For example, if ll_type is found but rv_content is not, id is R.id.rv_content here and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
