/*
 * Binds one grid cell per ModelDACell, showing the name, a "use/all" count and a 0–100 progress
 * bar. The column count passed to the constructor decides which cells end a row, so it must match
 * the GridView's numColumns or the wrong right-hand lines are hidden.
 */
package com.zenverio.goms.kmg.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenverio.goms.kmg.model.json.ModelDACell;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

/**
 * 数据分析首页的网格：每格名称、已用/总数和比率进度条；每行最后一格不画右边线。
 */
public class CellGridAdapter extends BaseListAdapter<ModelDACell> {

    private final int columnNumber;

    public CellGridAdapter(Context context, int columnNumber) {
        super(context);
        // Clamped to at least 1 so the modulo in getView can never divide by zero.
        this.columnNumber = Math.max(1, columnNumber);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cell_grid, parent, false);
        }
        ModelDACell cell = getList().get(position);
        TextView nameText = ViewFinder.find(convertView, R.id.tv_name);
        TextView countText = ViewFinder.find(convertView, R.id.tv_count);
        ProgressBar progressBar = ViewFinder.find(convertView, R.id.progress_bar);
        View rightLine = ViewFinder.find(convertView, R.id.line_right);

        nameText.setText(StringUtil.toDisplayText(cell.getX()));
        countText.setText(cell.getUse() + "/" + cell.getAll());
        progressBar.setMax(100);
        // y 为 0~1 的比率；只有已用数和总数的格子（机位）按 use/all 画
        double rate = cell.getY() == 0 && cell.getAll() > 0 ? (double) cell.getUse() / cell.getAll() : cell.getY();
        progressBar.setProgress(StringUtil.toPercentInt(rate * 100));
        // With 3 columns, positions 2, 5 and 8 end their rows and lose the right line; every other
        // cell shows it.
        rightLine.setVisibility((position + 1) % columnNumber == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
