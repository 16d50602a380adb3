/*
 * Binds R.layout.fragment_viewpage_photo, whose root is a ClickFrameLayout, and exposes two
 * ImageView fields, an ImageButton, a TextView, a RelativeLayout and a ViewPager2. Inflation goes
 * through bind, which looks up the six views in declaration order and builds the object only when
 * all are present.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.altavan.telescope.R;
import com.altavan.telescope.ui.widget.ClickFrameLayout;

public final class FragmentViewpagePhotoBinding implements ViewBinding {
  /**
   * Typed as ClickFrameLayout, so bind's cast fails with ClassCastException if the layout's root
   * is any other class.
   */
  @NonNull
  private final ClickFrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageButton pictureplayerbarBack;

  @NonNull
  public final TextView pictureplayerbarTitle;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; only bind calls it, after all six lookups have returned views.
   */
  private FragmentViewpagePhotoBinding(@NonNull ClickFrameLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivDownload,
      @NonNull ImageButton pictureplayerbarBack, @NonNull TextView pictureplayerbarTitle,
      @NonNull RelativeLayout rlToolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivDownload = ivDownload;
    this.pictureplayerbarBack = pictureplayerbarBack;
    this.pictureplayerbarTitle = pictureplayerbarTitle;
    this.rlToolbar = rlToolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ClickFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewpagePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewpagePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is attached below by hand, so attachToParent
    // may be true only with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_viewpage_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewpagePhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported by name below.
    int id;
    // The first missing id ends the block with id still set to it. With pictureplayerbar_title
    // absent, the two image views and the back button are found, the title lookup fails, and
    // rl_toolbar and viewPager are never searched.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.pictureplayerbar_back;
      ImageButton pictureplayerbarBack = ViewBindings.findChildViewById(rootView, id);
      if (pictureplayerbarBack == null) {
        break missingId;
      }

      id = R.id.pictureplayerbar_title;
      TextView pictureplayerbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (pictureplayerbarTitle == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // This is the last lookup; reaching the return below means all six views exist under
      // rootView.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentViewpagePhotoBinding((ClickFrameLayout) rootView, ivDelete, ivDownload,
          pictureplayerbarBack, pictureplayerbarTitle, rlToolbar, viewPager);
    }
    // Names the missing view in the form package:id/entry, ending in id/pictureplayerbar_title for
    // the example above, and throws it as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
