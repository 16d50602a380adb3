/*
 * Binds R.layout.fragment_photo, whose FrameLayout root must contain one RecyclerView with id
 * rv_content_photo; inflate inflates the layout and bind checks for that single view before
 * building the object.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.telescope.R;

public final class FragmentPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvContentPhoto;

  private FragmentPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvContentPhoto) {
    this.rootView = rootView;
    this.rvContentPhoto = rvContentPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photo, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since the view is attached here
      // rather than by the inflater.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported by name below.
    int id;
    missingId: {
      id = R.id.rv_content_photo;
      // Returns null when no view under rootView has this id, which sends control to the throw
      // below.
      RecyclerView rvContentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvContentPhoto == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after the lookup succeeds, so a wrong root type fails
      // with ClassCastException here.
      return new FragmentPhotoBinding((FrameLayout) rootView, rvContentPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
