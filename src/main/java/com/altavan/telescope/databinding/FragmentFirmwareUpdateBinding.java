/*
 * Binds fragment_firmware_update: a ConstraintLayout root and eight typed views, including two
 * Buttons, a FrameLayout, an ImageView, a ProgressBar and three TextViews. inflate creates the
 * tree and hands it to bind, which checks each id under the root in declaration order. Success
 * yields a holder whose final fields never change. Failure throws a NullPointerException naming
 * the first absent id.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.telescope.R;

public final class FragmentFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGetVersion;

  @NonNull
  public final Button btnPush;

  /**
   * Declared as a TextView even though its id starts with btn. Any TextView subclass placed at
   * this id passes bind, including a Button.
   */
  @NonNull
  public final TextView btnPushDone;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final ImageView otaActionbarBtnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDownloadVersion;

  @NonNull
  public final TextView tvNewVersion;

  /**
   * Private, so it is reached only from bind once all eight lookups have returned non-null.
   */
  private FragmentFirmwareUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGetVersion, @NonNull Button btnPush, @NonNull TextView btnPushDone,
      @NonNull FrameLayout flTop, @NonNull ImageView otaActionbarBtnBack,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDownloadVersion,
      @NonNull TextView tvNewVersion) {
    this.rootView = rootView;
    this.btnGetVersion = btnGetVersion;
    this.btnPush = btnPush;
    this.btnPushDone = btnPushDone;
    this.flTop = flTop;
    this.otaActionbarBtnBack = otaActionbarBtnBack;
    this.progressBar = progressBar;
    this.tvDownloadVersion = tvDownloadVersion;
    this.tvNewVersion = tvNewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the parent only supplies layout params, and attaching is
    // done below.
    View root = inflater.inflate(R.layout.fragment_firmware_update, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here. Because this runs before bind, a later missing
      // id leaves the view already inside the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_get_version;
      Button btnGetVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnGetVersion == null) {
        break missingId;
      }

      id = R.id.btn_push;
      Button btnPush = ViewBindings.findChildViewById(rootView, id);
      if (btnPush == null) {
        break missingId;
      }

      id = R.id.btn_push_done;
      // The cast to TextView also accepts a Button, since Button extends TextView.
      TextView btnPushDone = ViewBindings.findChildViewById(rootView, id);
      if (btnPushDone == null) {
        break missingId;
      }

      id = R.id.fl_top;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.ota_actionbar_btn_back;
      ImageView otaActionbarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (otaActionbarBtnBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The lookup searches only under this root, so the same id used in another layout does not
      // affect the result.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_download_version;
      TextView tvDownloadVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadVersion == null) {
        break missingId;
      }

      id = R.id.tv_new_version;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new FragmentFirmwareUpdateBinding((ConstraintLayout) rootView, btnGetVersion, btnPush,
          btnPushDone, flTop, otaActionbarBtnBack, progressBar, tvDownloadVersion, tvNewVersion);
    }
    // For example, if every view except tv_new_version is present, the first seven lookups pass,
    // id ends as R.id.tv_new_version, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
