/*
 * Binds R.layout.fragment_setting: a LinearLayout root, a nested ActionBarBinding, seven
 * RelativeLayout fields and three TextView fields. The inflate methods inflate the layout and call
 * bind, which finds each view in a fixed order. bind wraps the view with id actionbar in its own
 * binding as soon as it is found, and builds this object only when every lookup succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.telescope.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields, this holds a binding object rather than a view, built by
   * ActionBarBinding.bind from the view found under id actionbar.
   */
  @NonNull
  public final ActionBarBinding actionbar;

  @NonNull
  public final RelativeLayout rlFactory;

  @NonNull
  public final RelativeLayout rlFormat;

  @NonNull
  public final RelativeLayout rlLoop;

  @NonNull
  public final RelativeLayout rlMicrophone;

  @NonNull
  public final RelativeLayout rlOta;

  @NonNull
  public final RelativeLayout rlVersion;

  @NonNull
  public final RelativeLayout rlWifi;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvLoopValue;

  @NonNull
  public final TextView tvMicValue;

  /**
   * Private; only bind calls it, once all eleven child lookups have returned views.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding actionbar,
      @NonNull RelativeLayout rlFactory, @NonNull RelativeLayout rlFormat,
      @NonNull RelativeLayout rlLoop, @NonNull RelativeLayout rlMicrophone,
      @NonNull RelativeLayout rlOta, @NonNull RelativeLayout rlVersion,
      @NonNull RelativeLayout rlWifi, @NonNull TextView tvAppVersion,
      @NonNull TextView tvLoopValue, @NonNull TextView tvMicValue) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.rlFactory = rlFactory;
    this.rlFormat = rlFormat;
    this.rlLoop = rlLoop;
    this.rlMicrophone = rlMicrophone;
    this.rlOta = rlOta;
    this.rlVersion = rlVersion;
    this.rlWifi = rlWifi;
    this.tvAppVersion = tvAppVersion;
    this.tvLoopValue = tvLoopValue;
    this.tvMicValue = tvMicValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are built for parent if one is given, but attaching happens by hand below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported by name below.
    int id;
    // Lookups go actionbar, then rl_factory through rl_wifi, then the three text views. The first
    // missing view leaves id at its value, so with rl_ota absent the message names rl_ota and
    // nothing after it is searched.
    missingId: {
      id = R.id.actionbar;
      // Looked up as a plain View because this binding needs it only to pass to
      // ActionBarBinding.bind.
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // Called right after the bar view is found and before the remaining lookups, so any
      // exception it throws surfaces before later missing ids are checked.
      ActionBarBinding binding_actionbar = ActionBarBinding.bind(actionbar);

      id = R.id.rl_factory;
      RelativeLayout rlFactory = ViewBindings.findChildViewById(rootView, id);
      if (rlFactory == null) {
        break missingId;
      }

      id = R.id.rl_format;
      RelativeLayout rlFormat = ViewBindings.findChildViewById(rootView, id);
      if (rlFormat == null) {
        break missingId;
      }

      id = R.id.rl_loop;
      RelativeLayout rlLoop = ViewBindings.findChildViewById(rootView, id);
      if (rlLoop == null) {
        break missingId;
      }

      id = R.id.rl_microphone;
      RelativeLayout rlMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (rlMicrophone == null) {
        break missingId;
      }

      id = R.id.rl_ota;
      RelativeLayout rlOta = ViewBindings.findChildViewById(rootView, id);
      if (rlOta == null) {
        break missingId;
      }

      id = R.id.rl_version;
      RelativeLayout rlVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlVersion == null) {
        break missingId;
      }

      id = R.id.rl_wifi;
      RelativeLayout rlWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlWifi == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_loop_value;
      TextView tvLoopValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLoopValue == null) {
        break missingId;
      }

      id = R.id.tv_mic_value;
      TextView tvMicValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMicValue == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every lookup has succeeded.
      return new FragmentSettingBinding((LinearLayout) rootView, binding_actionbar, rlFactory,
          rlFormat, rlLoop, rlMicrophone, rlOta, rlVersion, rlWifi, tvAppVersion, tvLoopValue,
          tvMicValue);
    }
    // The resource name takes the form package:id/entry, ending in id/rl_ota for the example
    // above, and is thrown as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
