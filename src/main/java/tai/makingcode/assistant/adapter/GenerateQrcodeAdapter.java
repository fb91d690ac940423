/*
 * Shows the names of GenerateQrcodeModel entries and marks the single row at checkedPosition as
 * selected; the caller moves the mark with setCheckedPosition.
 */
package tai.makingcode.assistant.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.entity.GenerateQrcodeModel;

public class GenerateQrcodeAdapter extends BaseQuickAdapter<GenerateQrcodeModel, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing is marked until a position is set.
     */
    private int checkedPosition = -1;

    public GenerateQrcodeAdapter(List<GenerateQrcodeModel> models) {
        super(R.layout.item_generate_qrcode, models);
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GenerateQrcodeModel item) {
        holder.setText(R.id.tv_name, item.getName());
        // getItemPosition finds the item's index in the data on each bind; a checked position past
        // the end of the list marks nothing.
        holder.itemView.setSelected(getItemPosition(item) == checkedPosition);
    }
}
