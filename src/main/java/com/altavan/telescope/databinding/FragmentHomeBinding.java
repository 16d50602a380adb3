/*
 * Holds references to the views of one inflated home layout: a Banner, six ImageView, six
 * RelativeLayout and six TextView fields. The inflate methods inflate R.layout.fragment_home and
 * hand the root to bind. bind finds each view by id in a fixed order, then either builds the
 * object through the private constructor or throws, naming the first id it could not find. The
 * fields are final, so each lookup happens once per binding.
 */
package com.altavan.telescope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.telescope.R;
import com.youth.banner.Banner;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout only after all nineteen lookups succeed, so a
   * layout with another root type fails with ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final ImageView ivArrow4;

  @NonNull
  public final ImageView ivArrow5;

  @NonNull
  public final ImageView ivArrow6;

  @NonNull
  public final RelativeLayout llFaq1;

  @NonNull
  public final RelativeLayout llFaq2;

  @NonNull
  public final RelativeLayout llFaq3;

  @NonNull
  public final RelativeLayout llFaq4;

  @NonNull
  public final RelativeLayout llFaq5;

  @NonNull
  public final RelativeLayout llFaq6;

  @NonNull
  public final TextView tvFaq1;

  @NonNull
  public final TextView tvFaq2;

  @NonNull
  public final TextView tvFaq3;

  @NonNull
  public final TextView tvFaq4;

  @NonNull
  public final TextView tvFaq5;

  @NonNull
  public final TextView tvFaq6;

  /**
   * Private so that instances come only from bind, which has already checked each of the twenty
   * arguments; the constructor stores them without checks.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivArrow1, @NonNull ImageView ivArrow2, @NonNull ImageView ivArrow3,
      @NonNull ImageView ivArrow4, @NonNull ImageView ivArrow5, @NonNull ImageView ivArrow6,
      @NonNull RelativeLayout llFaq1, @NonNull RelativeLayout llFaq2,
      @NonNull RelativeLayout llFaq3, @NonNull RelativeLayout llFaq4,
      @NonNull RelativeLayout llFaq5, @NonNull RelativeLayout llFaq6, @NonNull TextView tvFaq1,
      @NonNull TextView tvFaq2, @NonNull TextView tvFaq3, @NonNull TextView tvFaq4,
      @NonNull TextView tvFaq5, @NonNull TextView tvFaq6) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivArrow3 = ivArrow3;
    this.ivArrow4 = ivArrow4;
    this.ivArrow5 = ivArrow5;
    this.ivArrow6 = ivArrow6;
    this.llFaq1 = llFaq1;
    this.llFaq2 = llFaq2;
    this.llFaq3 = llFaq3;
    this.llFaq4 = llFaq4;
    this.llFaq5 = llFaq5;
    this.llFaq6 = llFaq6;
    this.tvFaq1 = tvFaq1;
    this.tvFaq2 = tvFaq2;
    this.tvFaq3 = tvFaq3;
    this.tvFaq4 = tvFaq4;
    this.tvFaq5 = tvFaq5;
    this.tvFaq6 = tvFaq6;
  }

  /**
   * Returns the root that bind was given, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a container.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that container, while false stops
    // it from attaching. Attaching is done by hand below, which needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not parent, so lookups stay inside this layout even when
    // parent holds other views.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported by name below.
    int id;
    // The order is banner, the six arrow images, the six RelativeLayout fields, then the six text
    // views. Only the first absent id is reported: if iv_arrow3 and tv_faq2 are both absent, the
    // block exits at iv_arrow3 and tv_faq2 is never searched.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; a view of another class with this id would fail here with ClassCastException on
      // assignment.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_arrow1;
      ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow2;
      ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow3;
      ImageView ivArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow3 == null) {
        break missingId;
      }

      id = R.id.iv_arrow4;
      ImageView ivArrow4 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow4 == null) {
        break missingId;
      }

      id = R.id.iv_arrow5;
      ImageView ivArrow5 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow5 == null) {
        break missingId;
      }

      id = R.id.iv_arrow6;
      ImageView ivArrow6 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow6 == null) {
        break missingId;
      }

      id = R.id.ll_faq1;
      RelativeLayout llFaq1 = ViewBindings.findChildViewById(rootView, id);
      if (llFaq1 == null) {
        break missingId;
      }

      id = R.id.ll_faq2;
      RelativeLayout llFaq2 = ViewBindings.findChildViewById(rootView, id);
      if (llFaq2 == null) {
        break missingId;
      }

      id = R.id.ll_faq3;
      RelativeLayout llFaq3 = ViewBindings.findChildViewById(rootView, id);
      if (llFaq3 == null) {
        break missingId;
      }

      id = R.id.ll_faq4;
      RelativeLayout llFaq4 = ViewBindings.findChildViewById(rootView, id);
      if (llFaq4 == null) {
        break missingId;
      }

      id = R.id.ll_faq5;
      RelativeLayout llFaq5 = ViewBindings.findChildViewById(rootView, id);
      if (llFaq5 == null) {
        break missingId;
      }

      id = R.id.ll_faq6;
      RelativeLayout llFaq6 = ViewBindings.findChildViewById(rootView, id);
      if (llFaq6 == null) {
        break missingId;
      }

      id = R.id.tv_faq1;
      TextView tvFaq1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq1 == null) {
        break missingId;
      }

      id = R.id.tv_faq2;
      TextView tvFaq2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq2 == null) {
        break missingId;
      }

      id = R.id.tv_faq3;
      TextView tvFaq3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq3 == null) {
        break missingId;
      }

      id = R.id.tv_faq4;
      TextView tvFaq4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq4 == null) {
        break missingId;
      }

      id = R.id.tv_faq5;
      TextView tvFaq5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq5 == null) {
        break missingId;
      }

      id = R.id.tv_faq6;
      TextView tvFaq6 = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq6 == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, banner, ivArrow1, ivArrow2,
          ivArrow3, ivArrow4, ivArrow5, ivArrow6, llFaq1, llFaq2, llFaq3, llFaq4, llFaq5, llFaq6,
          tvFaq1, tvFaq2, tvFaq3, tvFaq4, tvFaq5, tvFaq6);
    }
    // getResourceName gives the full name in the form package:id/entry, so the message for the
    // example above ends in id/iv_arrow3. The failure surfaces as NullPointerException, not as a
    // resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
