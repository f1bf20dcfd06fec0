/*
 * Shows category names as a single-choice list. The row at currPosition gets a checked background,
 * blue text and a visible underline, and every other row gets the normal style. Tapping a
 * different row moves the selection, rebinds the old and new rows, and reports the new category
 * and its position to the callback passed to the constructor. The selection starts at 0, and
 * setData does not reset it.
 */
package com.valvonor.bizhewan.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryAdapter extends RecyclerView.Adapter<GameCategoryAdapter.GameItemHolder> {
    List<GameCategoryBean> dataList = new ArrayList<>();
    /**
     * Index of the selected row. It starts on the first item and changes only through a tap.
     */
    private int currPosition = 0;
    private SelectedGameCategoryCallback categoryCallback;


    public GameCategoryAdapter(SelectedGameCategoryCallback categoryCallback) {
        this.categoryCallback = categoryCallback;
    }

    public void setData(List<GameCategoryBean> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_category, parent, false);
        return new GameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameItemHolder holder, int position) {
        GameCategoryBean bean = dataList.get(position);
        holder.tv_game_category.setText(bean.getName());
        // Each bind picks its style from currPosition, so recycled rows always match the current
        // selection.
        if (currPosition == position) {
            holder.tv_game_category.setBackgroundResource(R.drawable.game_category_bg_checked);
            holder.tv_game_category.setTextColor(holder.tv_game_category.getResources().getColor(R.color.blue_common));
            holder.view_line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_game_category.setBackgroundResource(R.drawable.game_category_bg_normal);
            holder.tv_game_category.setTextColor(holder.tv_game_category.getResources().getColor(R.color.text_common));
            holder.view_line.setVisibility(View.GONE);
        }
        holder.tv_game_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already selected is ignored, so the callback fires only
                // when the selection changes.
                if (currPosition == position)
                    return;
                // Both the old and the new row are notified, so the old row loses its checked
                // style and the new one gains it.
                int lastPosition = currPosition;
                notifyItemChanged(lastPosition);
                currPosition = position;
                notifyItemChanged(currPosition);
                // getItemData can return null, so the callback may receive null for a position
                // outside the list.
                categoryCallback.onSelected(getItemData(currPosition), currPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Returns null for an empty list or for a position at or past the end of the list, instead of
     * throwing.
     */
    public GameCategoryBean getItemData(int position) {
        if (dataList.size() > 0 && position < dataList.size())
            return dataList.get(position);
        return null;
    }

    public List<GameCategoryBean> getList() {
        return dataList;
    }

    public interface SelectedGameCategoryCallback {
        void onSelected(GameCategoryBean categoryBean, int position);
    }


    public class GameItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        View view_line;
        TextView tv_game_category;

        public GameItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            view_line = itemView.findViewById(R.id.view_line);
            tv_game_category = itemView.findViewById(R.id.tv_game_category);
        }
    }
}
