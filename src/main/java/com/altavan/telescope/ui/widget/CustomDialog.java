/*
 * Shows a confirm dialog with a message, a cancel button and a confirm button whose text can be
 * replaced. Callers fill a Builder and call create, which passes the text and both click listeners
 * through the private constructor. onCreateDialog inflates the layout and wires each button to run
 * its listener, if set, and then close. It returns a transparent, full-width, centred AlertDialog.
 * None of this is saved, so a dialog rebuilt from saved state dismisses itself in onCreate.
 */
package com.altavan.telescope.ui.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SizeUtils;
import com.altavan.telescope.databinding.DialogCustomBinding;

public class CustomDialog extends DialogFragment {
    public static final String TAG = "CustomDialog";

    private String content;
    /**
     * Replacement text for the confirm button; when it is null or empty, the layout's own text
     * stays.
     */
    private String positiveContent;
    /**
     * Set in onCreateDialog and cleared in onDestroyView, so it is null whenever the views are
     * gone.
     */
    private DialogCustomBinding binding;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeListener;

    /**
     * For the fragment manager, which creates the dialog anew after its screen was recreated.
     */
    public CustomDialog() {
    }

    private CustomDialog(String content, View.OnClickListener positiveClickListener){
        this.content = content;
        this.positiveClickListener = positiveClickListener;
    }

    /**
     * Used by Builder.create; any argument may be null, and a null listener means its button only
     * closes the dialog.
     */
    private CustomDialog(String content, String positiveContent, View.OnClickListener positiveClickListener, View.OnClickListener negativeListener) {
        this.content = content;
        this.positiveClickListener = positiveClickListener;
        this.negativeListener = negativeListener;
        this.positiveContent = positiveContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created anew, the dialog has lost its text and listeners, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        binding = DialogCustomBinding.inflate(getLayoutInflater());
        binding.tvContent.setText(content);
        // The optional negative listener runs before dismiss is called, so it still sees the
        // dialog open.
        binding.tvCancel.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
            dismiss();
        });
        if (positiveContent != null && !positiveContent.isEmpty()){
            binding.tvConfirm.setText(positiveContent);
        }
        // Same order for confirm: the caller's listener runs first, then the dialog closes whether
        // or not a listener was set.
        binding.tvConfirm.setOnClickListener(v -> {
            if (positiveClickListener != null) {
                positiveClickListener.onClick(v);
            }
            dismiss();
        });
        builder.setView(binding.getRoot());
        AlertDialog alertDialog = builder.create();
        // The transparent background lets the layout's own background show, and 20 dp of side
        // padding on the decor view keeps the full-width window off the screen edges.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getDecorView().setPadding(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(20), 0);
        Window window = alertDialog.getWindow();
        // MATCH_PARENT width with WRAP_CONTENT height: the dialog spans the screen minus 20 dp on
        // each side and grows with the message.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        return alertDialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment no longer holds the destroyed views.
        binding = null;
    }

    /**
     * Collects text and listeners, each setter returning this for chaining. Any value left unset
     * reaches the dialog as null. create passes the current values, so one Builder can create
     * several dialogs.
     */
    public static class Builder {
        private String content;
        private String positiveContent;
        private View.OnClickListener positiveClickListener;
        private View.OnClickListener negativeListener;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveClickListener(View.OnClickListener positiveClickListener) {
            this.positiveClickListener = positiveClickListener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }


        public Builder setPositiveText(String s) {
            this.positiveContent = s;
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(content, positiveContent, positiveClickListener, negativeListener);
        }
    }
}
