/*
 * Binds the fragment_exo_player layout: a FrameLayout root holding an ExoPlayer StyledPlayerView
 * and a ProgressBar. inflate builds the tree, and bind looks up both ids under the root. It then
 * builds the holder, or throws naming the first id it could not find.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.altavan.telescope.R;

public final class FragmentExoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyledPlayerView fullscreenContent;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentExoPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull StyledPlayerView fullscreenContent, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fullscreenContent = fullscreenContent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded; attaching happens by hand below and needs a non-null parent when
    // the flag is true.
    View root = inflater.inflate(R.layout.fragment_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExoPlayerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.fullscreen_content;
      // A view with this id that is not a StyledPlayerView fails here with ClassCastException,
      // because the lookup result is cast to the variable's type.
      StyledPlayerView fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both children are non-null at this point; the root must be a FrameLayout for the cast to
      // succeed.
      return new FragmentExoPlayerBinding((FrameLayout) rootView, fullscreenContent, progressBar);
    }
    // If fullscreen_content is found but progressBar is not, id is R.id.progressBar and the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
