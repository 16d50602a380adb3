/*
 * Shows a list of ItemSingleChoice entries under a title, with an optional explanatory line and a
 * cancel button, and closes as soon as one entry is tapped. A Builder collects the title, list,
 * clarify text and item listener, and create hands them to the private constructor. onCreateView
 * inflates the layout, and onViewCreated styles the window, fills the texts and sets up a
 * RecyclerView with a SingleChoiceAdapter. Nothing is saved, so an instance rebuilt from saved
 * state dismisses itself in onCreate.
 */
package com.altavan.telescope.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altavan.telescope.databinding.DialogCustomSingleChoiceBinding;

import java.util.List;

public class CustomSingleChoiceDialog extends DialogFragment {
    public static final String TAG = "CustomSingleChoiceDialog";

    private String title;
    /**
     * Optional line under the title; tvClarify is made visible and filled only when this is
     * non-null.
     */
    private String clarify;
    private List<ItemSingleChoice> list;
    private DialogCustomSingleChoiceBinding binding;
    /**
     * Called with the adapter, the tapped view and its position; may be null, in which case a tap
     * only closes the dialog.
     */
    private BaseQuickAdapter.OnItemClickListener<ItemSingleChoice> onItemClickListener;


    /**
     * For the fragment manager, which creates the dialog anew after its screen was recreated.
     */
    public CustomSingleChoiceDialog() {
    }

    private CustomSingleChoiceDialog(String title, List<ItemSingleChoice> list, BaseQuickAdapter.OnItemClickListener<ItemSingleChoice> onItemClickListener, String clarify) {
        this.title = title;
        this.list = list;
        this.clarify = clarify;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    private SingleChoiceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created anew, the dialog has lost its choices and listener, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogCustomSingleChoiceBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styled here, once the dialog and its view exist: a transparent background, 50 dp padding
        // on each side, full width, content height and centred.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(SizeUtils.dp2px(50), 0, SizeUtils.dp2px(50), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // A null title shows as empty text.
        binding.tvTitle.setText(title);
        if (clarify != null) {
            binding.tvClarify.setVisibility(View.VISIBLE);
            binding.tvClarify.setText(clarify);
        }
        adapter = new SingleChoiceAdapter();
        adapter.submitList(list);
        // Each tap runs the caller's listener first and then dismisses, so a single tap both picks
        // an entry and closes the dialog.
        adapter.setOnItemClickListener((a, v, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(a, v, position);
            }
            dismiss();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.rvChoice.setLayoutManager(layoutManager);
        // Divider lines follow the layout manager's orientation, which is vertical by default.
        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
        binding.rvChoice.addItemDecoration(decoration);
        binding.rvChoice.setAdapter(adapter);
        // Cancel only closes; unlike CustomDialog, there is no cancel callback.
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the binding so the fragment no longer holds the destroyed views.
        binding = null;
    }


    /**
     * Every setter returns this for chaining, and any value left unset reaches the dialog as null.
     */
    public static class Builder {
        private String title;
        private String clarify;
        private BaseQuickAdapter.OnItemClickListener<ItemSingleChoice> onItemClickListener;
        private List<ItemSingleChoice> list;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setClarify(String content) {
            this.clarify = content;
            return this;
        }

        public Builder setList(List<ItemSingleChoice> list) {
            this.list = list;
            return this;
        }

        public Builder setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<ItemSingleChoice> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Passes clarify last, which matches the private constructor's parameter order rather than
         * the order of the setters.
         */
        public CustomSingleChoiceDialog create() {
            return new CustomSingleChoiceDialog(title, list, onItemClickListener, clarify);
        }
    }
}
