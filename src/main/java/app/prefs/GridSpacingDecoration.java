package app.prefs;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

public final class GridSpacingDecoration extends RecyclerView.n {


    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void g(@k0 Rect outRect, @k0 View view, RecyclerView parent, @k0 RecyclerView.b0 state) {
        int position = parent.q0(view);
        // The layout manager must be a GridLayoutManager, or this cast fails.
        int spanCount = ((GridLayoutManager) parent.G0()).H3();
        if ((position + 1) % spanCount == 0) {
            outRect.right = spacing;
        } 
        if (position < spanCount) {
            outRect.top = spacing;
        }
        
        outRect.left = outRect.bottom = spacing;
    }

    @Override
    public void i(@k0 Canvas canvas, @k0 RecyclerView parent, @k0 RecyclerView.b0 state) {

    }

    @Override
    public void k(@k0 Canvas canvas, @k0 RecyclerView parent, @k0 RecyclerView.b0 state) {

    }
}
