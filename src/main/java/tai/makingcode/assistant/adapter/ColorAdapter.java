/*
 * Lists colour swatches in a RecyclerView, painting each row with its int colour and marking the
 * rows equal to selectedColor. CodeBgFragment.bindColors moves the mark through selectColor on
 * each tap.
 */
package tai.makingcode.assistant.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.makingcode.assistant.R;

public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Compared by value after unboxing, so if two list entries share a colour, both rows are
     * marked.
     */
    private int selectedColor;

    public ColorAdapter(List<Integer> colors, int selectedColor) {
        super(R.layout.item_color, colors);
        this.selectedColor = selectedColor;
    }

    /**
     * Marks color as the chosen one and returns its position, -1 when it is not in the list.
     */
    public int selectColor(int color) {
        selectedColor = color;
        // Redraws every row, because the old and new selected rows are not tracked.
        notifyDataSetChanged();
        return getData().indexOf(color);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer color) {
        holder.setBackgroundColor(R.id.v_color, color);
        holder.itemView.setSelected(color == selectedColor);
    }
}
