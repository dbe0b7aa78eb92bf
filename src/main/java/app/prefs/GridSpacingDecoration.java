/*
 * Adds a fixed pixel gap around RecyclerView grid items by setting item offsets; both drawing
 * hooks are empty, so nothing is painted.
 */
package app.prefs;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {


    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast needs a GridLayoutManager, and any other layout manager throws
        // ClassCastException.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // The last column gets a right gap. With 3 spans, positions 2, 5 and 8 satisfy (p+1)%3==0,
        // assuming each item takes one column.
        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing;
        } 
        // Only the first row (positions below spanCount) gets a top gap; every item gets left and
        // bottom, so neighbours are separated by one spacing.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        
        outRect.left = outRect.bottom = spacing;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }
}
