/*
 * Wraps the fragment_display_video layout in a holder with one final field per required view:
 * sixteen id-bearing children plus the RelativeLayout root. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up each id under the root in a fixed order, then either
 * calls the private constructor or throws a NullPointerException naming the first id it could not
 * find. The fields are set once and keep pointing at the views found during bind.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.telescope.R;

public final class FragmentDisplayVideoBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is typed RelativeLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlaOrPause2;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageButton pictureplayerbarBack;

  @NonNull
  public final TextView pictureplayerbarTitle;

  @NonNull
  public final FragmentContainerView player;

  @NonNull
  public final FrameLayout playerFrame;

  @NonNull
  public final RelativeLayout rlControl;

  @NonNull
  public final RelativeLayout rlSeekbarTime;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final SeekBar sbTime;

  @NonNull
  public final TextView tvTimeCurrent;

  @NonNull
  public final TextView tvTimeTotal;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentDisplayVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivDownload, @NonNull ImageView ivNext, @NonNull ImageView ivPlaOrPause2,
      @NonNull ImageView ivPre, @NonNull ProgressBar pbLoading,
      @NonNull ImageButton pictureplayerbarBack, @NonNull TextView pictureplayerbarTitle,
      @NonNull FragmentContainerView player, @NonNull FrameLayout playerFrame,
      @NonNull RelativeLayout rlControl, @NonNull RelativeLayout rlSeekbarTime,
      @NonNull RelativeLayout rlToolbar, @NonNull SeekBar sbTime, @NonNull TextView tvTimeCurrent,
      @NonNull TextView tvTimeTotal) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivDownload = ivDownload;
    this.ivNext = ivNext;
    this.ivPlaOrPause2 = ivPlaOrPause2;
    this.ivPre = ivPre;
    this.pbLoading = pbLoading;
    this.pictureplayerbarBack = pictureplayerbarBack;
    this.pictureplayerbarTitle = pictureplayerbarTitle;
    this.player = player;
    this.playerFrame = playerFrame;
    this.rlControl = rlControl;
    this.rlSeekbarTime = rlSeekbarTime;
    this.rlToolbar = rlToolbar;
    this.sbTime = sbTime;
    this.tvTimeCurrent = tvTimeCurrent;
    this.tvTimeTotal = tvTimeTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes and the tree stays detached
   * from any ViewGroup.
   */
  @NonNull
  public static FragmentDisplayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only supplies layout params for
    // the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_display_video, parent, false);
    // A true flag with a null parent fails here with a NullPointerException, while a false flag
    // accepts a null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens first, so if bind then throws, the incomplete view is already inside the
    // parent.
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root with every listed id among its descendants. findChildViewById
   * searches the root's children and everything below them, but never the root itself.
   */
  @NonNull
  public static FragmentDisplayVideoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.iv_delete;
      // The result is cast to the variable's type, so a view with this id but another class throws
      // ClassCastException here instead of reaching the null check.
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_plaOrPause2;
      ImageView ivPlaOrPause2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaOrPause2 == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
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

      id = R.id.player;
      FragmentContainerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.player_frame;
      FrameLayout playerFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerFrame == null) {
        break missingId;
      }

      id = R.id.rl_control;
      RelativeLayout rlControl = ViewBindings.findChildViewById(rootView, id);
      if (rlControl == null) {
        break missingId;
      }

      id = R.id.rl_seekbar_time;
      RelativeLayout rlSeekbarTime = ViewBindings.findChildViewById(rootView, id);
      if (rlSeekbarTime == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.sb_time;
      SeekBar sbTime = ViewBindings.findChildViewById(rootView, id);
      if (sbTime == null) {
        break missingId;
      }

      id = R.id.tv_time_current;
      TextView tvTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCurrent == null) {
        break missingId;
      }

      id = R.id.tv_time_total;
      TextView tvTimeTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTotal == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found a view. A root that is not a RelativeLayout
      // throws ClassCastException at this cast.
      return new FragmentDisplayVideoBinding((RelativeLayout) rootView, ivDelete, ivDownload,
          ivNext, ivPlaOrPause2, ivPre, pbLoading, pictureplayerbarBack, pictureplayerbarTitle,
          player, playerFrame, rlControl, rlSeekbarTime, rlToolbar, sbTime, tvTimeCurrent,
          tvTimeTotal);
    }
    // id holds the last id tried, which is the one that failed. For example, if iv_delete and
    // iv_download are found but iv_next is not, id is R.id.iv_next and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never produces a holder with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
