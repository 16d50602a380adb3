/*
 * Binds fragment_faq: a LinearLayout root, a nested ActionBarBinding built from the view with id
 * actionbar, and two TextViews. The nested binding is created as soon as that view is found,
 * before tv_faq and tv_faqa are looked up. Any absent id ends in a NullPointerException naming it.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.telescope.R;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a single view, so views inside the action bar are reached
   * through this field.
   */
  @NonNull
  public final ActionBarBinding actionbar;

  @NonNull
  public final TextView tvFaq;

  @NonNull
  public final TextView tvFaqa;

  private FragmentFaqBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding actionbar,
      @NonNull TextView tvFaq, @NonNull TextView tvFaqa) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.tvFaq = tvFaq;
    this.tvFaqa = tvFaqa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below and requires a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.actionbar;
      // Looked up as a plain View because typed access to it comes from the nested binding built
      // next.
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // Runs before tv_faq is checked, so anything ActionBarBinding.bind throws surfaces ahead of
      // a missing tv_faq or tv_faqa.
      ActionBarBinding binding_actionbar = ActionBarBinding.bind(actionbar);

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq == null) {
        break missingId;
      }

      id = R.id.tv_faqa;
      TextView tvFaqa = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqa == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new FragmentFaqBinding((LinearLayout) rootView, binding_actionbar, tvFaq, tvFaqa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
