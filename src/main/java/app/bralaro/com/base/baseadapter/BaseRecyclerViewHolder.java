package app.bralaro.com.base.baseadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches child views by id so that repeated lookups skip findViewById. The fluent setters fetch a
 * view through that cache, treat it as the widget type they need, apply one value and return the
 * holder so calls can chain. The private constructor means instances come only from the static
 * factory.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private Context context;

    private BaseRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The initial capacity of eight is only a hint; the array grows as more ids are cached.
        views = new SparseArray<View>(8);
    }



    public static BaseRecyclerViewHolder getRecyclerHolder(Context context, View itemView) {
        return new BaseRecyclerViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // On a miss the id is searched in itemView and the result is cached. A null result is
        // stored too, but it reads back as null, so that id is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong T for the id fails with ClassCastException at the
        // caller's assignment, as in the setters below.
        return (T) view;
    }


    public SparseArray<View> getViews(){
        return views;
    }

    public BaseRecyclerViewHolder setImageByUrl(int viewId, String url) {

        return this;
    }

    public BaseRecyclerViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public BaseRecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseRecyclerViewHolder setText(int viewId, String msg) {
        TextView view = getView(viewId);
        view.setText(msg);
        return this;
    }


}
