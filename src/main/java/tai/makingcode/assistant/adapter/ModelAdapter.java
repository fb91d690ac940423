/*
 * Shows drawable resource ids as images and marks the row whose id equals selectedModel;
 * selectModel moves the mark and redraws every row.
 */
package tai.makingcode.assistant.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.makingcode.assistant.R;

public class ModelAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedModel;

    public ModelAdapter(List<Integer> models, int selectedModel) {
        super(R.layout.item_model, models);
        this.selectedModel = selectedModel;
    }

    public void selectModel(int model) {
        selectedModel = model;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer model) {
        // Each Integer in the list is used as a drawable resource id, so the list must hold only
        // such ids.
        holder.setImageResource(R.id.iv_model, model);
        // The Integer is unboxed against the int field, so ids compare by value.
        holder.itemView.setSelected(model == selectedModel);
    }
}
