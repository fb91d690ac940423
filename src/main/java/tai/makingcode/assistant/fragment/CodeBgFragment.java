/*
 * Both pages of the barcode screen share fragment_code_color and bindColors. This page also shows
 * the caption radio group and forwards each choice as 2 or 1. bindColors fills a horizontal swatch
 * list from COLORS and reports every tap. Within one tap, the adapter's mark is updated before the
 * host is told the new colour.
 */
package tai.makingcode.assistant.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.adapter.ColorAdapter;
import tai.makingcode.assistant.base.BaseFragment;

/**
 * Caption page of the barcode screen: shows or hides the caption and picks its colour.
 */
public class CodeBgFragment extends BaseFragment {

    public interface CodeBgCallback {
        void onTextColorChanged(int color);

        /**
         * 2 hides the caption, any other value shows it.
         */
        void updateOutputVisibility(int visibility);
    }

    /**
     * This order fixes the positions BarcodeTest taps: position 1 is #f44336 and position 3 is
     * #2196f3.
     */
    static final List<Integer> COLORS = Arrays.asList(Color.BLACK, Color.parseColor("#f44336"),
            Color.parseColor("#4caf50"), Color.parseColor("#2196f3"), Color.parseColor("#ff9800"),
            Color.parseColor("#9c27b0"), Color.parseColor("#795548"));

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_color;
    }

    @Override
    protected void initViews(View root) {
        // Cast at view creation, so a host without CodeBgCallback fails here, before any tap.
        CodeBgCallback callback = (CodeBgCallback) requireActivity();
        RadioGroup captionGroup = root.findViewById(R.id.rg_caption);
        captionGroup.setVisibility(View.VISIBLE);
        captionGroup.setOnCheckedChangeListener((group, checkedId) ->
                callback.updateOutputVisibility(checkedId == R.id.rb_hide ? 2 : 1));
        bindColors(root, callback::onTextColorChanged);
    }

    interface ColorPicked {
        void onPicked(int color);
    }

    static void bindColors(View root, ColorPicked picked) {
        // Black starts marked, matching the first entry. A new adapter per call keeps the two
        // pages' selections independent.
        ColorAdapter adapter = new ColorAdapter(COLORS, Color.BLACK);
        adapter.setOnItemClickListener((a, view, position) -> {
            int color = adapter.getItem(position);
            adapter.selectColor(color);
            picked.onPicked(color);
        });
        RecyclerView recycler = root.findViewById(R.id.recycler_color);
        recycler.setLayoutManager(new LinearLayoutManager(root.getContext(), RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(adapter);
    }
}
