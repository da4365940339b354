/*
 * Draws a grid of cells, one ListView-style row per cell. Each cell shows a name, a used/total
 * count and a percentage. The right divider is hidden on every cell that ends a row of the grid,
 * based only on the cell's position and the column count given at construction.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelDACell;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 始发出港页的网格：每格显示名称、已用/总数和比率；最后一列不画右边的分隔线。
 */
public class GridCellAdapter extends BaseListAdapter<ModelDACell> {

    private final int columnCount;

    public GridCellAdapter(Context context, int columnCount) {
        super(context);
        // The column count is clamped to at least 1, so the modulo below never divides by zero
        // even if a caller passes 0 or a negative count.
        this.columnCount = Math.max(1, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_cell, parent, false);
        }
        ModelDACell cell = getList().get(position);
        TextView nameText = ViewFinder.find(convertView, R.id.tv_name);
        TextView countText = ViewFinder.find(convertView, R.id.tv_count);
        TextView rateText = ViewFinder.find(convertView, R.id.tv_rate);
        View rightLine = ViewFinder.find(convertView, R.id.line_right);

        nameText.setText(StringUtil.toDisplayText(cell.getX()));
        // Both numbers are joined as-is, so a cell with 3 used out of 10 reads "3/10".
        countText.setText(cell.getUse() + "/" + cell.getAll());
        // y 为 0~1 的比率，例如 0.876 显示 "87.6%"
        rateText.setText(StringUtil.formatDecimal(cell.getY() * 100) + "%");
        // With 3 columns, positions 2, 5 and 8 give (position + 1) % 3 == 0 and hide the line.
        // Every other cell shows it again, which also resets recycled views.
        rightLine.setVisibility((position + 1) % columnCount == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
